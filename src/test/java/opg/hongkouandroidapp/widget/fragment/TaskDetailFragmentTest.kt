/*
 * Tests the task-handling form. The first test goes from the shell's 任务 tab, through navigation,
 * to the form for task GD0204. It adds a photo, marks the task finished, dictates the result
 * through the speech dialog and submits. It then checks that the task leaves the pending list and
 * is stored as disposed, with its result, description and one photo URL. The second test opens the
 * form for the first nearby task without granting permissions: one toast must name both
 * permissions, the picker must not start, and a submit with no photo must be refused and leave the
 * task pending. multiimage.files is cleared after each test.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.view.View
import com.iflytek.cloud.ui.RecognizerDialog
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import me.yokeyword.fragmentation.SupportActivity
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeShell
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskDetailFragmentTest {

    @After
    fun forgetPhotos() {
        // Cleared so that a later test's picker does not return this test's photo.
        System.clearProperty("multiimage.files")
    }

    /**
     * Bizids of the first 20 pending tasks, sorted by priority from the given start point, fetched
     * synchronously.
     */
    private fun pending() = ApiClient.instance.kotlinService.getTaskList(mapOf("startLonLat" to "121.4737,31.2304",
            "filed" to "priority", "pageNo" to "1", "pageSize" to "20")).blockingFirst().Data.map { it.bizId }

    @Test
    fun aHandledTaskIsStoredAndLeavesThePendingList() {
        // Called before the shell is built, so permissions are already granted and the picker
        // returns one photo.
        holdAPhoto()
        val shell = HomeShell()
        val activity = shell.activity
        val home = openTasksTab(shell)
        home.view!!.findViewById<View>(R.id.layout_show).performClick()
        // The row is found by bizId, so the test does not depend on the list's order.
        val index = home.mAdapter.data.indexOfFirst { it.bizId == "GD0204" }
        row(home.mRecyclerView, index).findViewById<View>(R.id.btn_go).performClick()
        activity.page(NavigationFragment::class.java).view!!.findViewById<View>(R.id.btn_handle).performClick()
        val form = activity.page(TaskDetailFragment::class.java)

        // Row 0 of the form's image list holds the add-photo control.
        row(form.mRecyclerView, 0).findViewById<View>(R.id.get_image).performClick()
        pickPhotos(activity)
        form.view!!.findViewById<View>(R.id.finish_radio).performClick()
        // Sets the text that the recognizer dialog will report when it is opened.
        RecognizerDialog.setSpokenText("坑洼已填平")
        form.view!!.findViewById<View>(R.id.input_voice).performClick()
        // The dictated text reaches the description field asynchronously.
        TestServer.waitFor { form.resultDescriptionEdit.text.toString() == "坑洼已填平" }
        form.handleBtn.performClick()
        // The form removes itself once the server accepts the submission.
        TestServer.waitFor { activity.findFragment(TaskDetailFragment::class.java) == null }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.page(MainFragment::class.java).isSupportVisible)
        // back on the shell's 任务 page, which lists the tasks anew
        TestServer.waitFor { home.tasks.isNotEmpty() && home.tasks.none { it.bizId == "GD0204" } }
        assertTrue(home.isSupportVisible)

        // Reads the first 50 disposed records and picks GD0204 out of them.
        val done = ApiClient.instance.kotlinService.getDisposal(1, 50).blockingFirst().Data.first { it.bizId == "GD0204" }
        assertEquals(listOf("已检修", "坑洼已填平"), listOf(done.result, done.description))
        // Empty pieces are dropped, so a trailing comma does not count as a second URL.
        assertEquals(1, done.url.split(",").filter { it.isNotEmpty() }.size)
    }

    @Test
    fun theFormAsksForRefusedPermissionsAndWillNotSubmitWithoutAPhoto() {
        // No holdAPhoto here, so camera and storage stay ungranted.
        TestServer.login()
        val home = openTasksNearMe()
        val task = home.tasks[0]
        val activity = home.activity as SupportActivity
        // The form is loaded as root into fl_container with type 2, without going through
        // navigation.
        activity.loadRootFragment(R.id.fl_container, TaskDetailFragment.newInstance(Bundle().apply {
            putParcelable("taskBean", task)
            putInt("type", 2)
        }))
        val form = activity.page(TaskDetailFragment::class.java)
        // one request for both permissions, one toast naming both
        row(form.mRecyclerView, 0).findViewById<View>(R.id.get_image).performClick()
        // Exactly one toast, which shows the two permissions are asked for in a single request.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("请到设置中打开相机、存储器读写权限", ShadowToast.getTextOfLatestToast())
        // Drains the queue of activities started for a result until it returns null, keeping each
        // one's class name.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.component!!.className }
        assertTrue(MultiImageSelectorActivity::class.java.name !in started.toList())

        form.handleBtn.performClick()
        assertEquals("必须选择图片才能提交", ShadowToast.getTextOfLatestToast())
        // A refused submit sends nothing, so the task is still among the pending ones.
        assertTrue(task.bizId in pending())
    }
}
