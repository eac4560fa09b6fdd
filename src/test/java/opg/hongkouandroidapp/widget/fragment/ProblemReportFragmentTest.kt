/*
 * Tests the problem-report form opened from the home activity, checking the report against what
 * the server stores. The first test fills in a type, a level, four text fields and two photos,
 * submits, and then checks the stored record and the 我的 list. The second test submits incomplete
 * forms and checks that each validation toast appears in turn and that no record is created.
 * start() must run first: it signs in, grants camera and storage permissions, writes two photos
 * and names them in the multiimage.files property, builds the activity and opens the form. The
 * extension helpers then act on that form through `home`.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProblemReportFragmentTest {
    /**
     * Assigned only in start(); any helper used before it throws because the property is lateinit.
     */
    private lateinit var home: HomeActivity

    /**
     * Reads page 1 with up to 100 entries, synchronously; the tests compare its size before and
     * after, and read its first entry as the report just sent.
     */
    private fun myProblems() = ApiClient.instance.kotlinService.getProblemList(mapOf("page" to "1", "pagesize" to "100")).blockingFirst()

    /** A tap, then the main looper runs (the form's clicks are debounced until it does). */
    private fun View.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the view [id] in row [position] of [list], or the row itself. */
    private fun tapRow(list: RecyclerView, position: Int, id: Int? = null) {
        // Measuring and laying out the list at 1080×3000 makes it create view holders; without
        // this, findViewHolderForAdapterPosition returns null and the `!!` throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById<View>(id)).tap()
    }

    /** Home, then 便民应用 → 问题上报: the grid of menu 311 starts the form on the main page for item 312. */
    private fun openForm(): ProblemReportFragment {
        // The page is started on MainFragment the same way the menu grid starts it.
        home.findFragment(MainFragment::class.java)!!.start(ProblemReportFragment.newInstance())
        // Starting is asynchronous through the fragment stack, so the form is returned only once
        // it has a view.
        TestServer.waitFor { home.findFragment(ProblemReportFragment::class.java)?.view != null }
        return home.findFragment(ProblemReportFragment::class.java)!!
    }

    private fun start(): ProblemReportFragment {
        TestServer.login()
        // Granted up front so that tapping the add-photo cell opens the picker instead of asking
        // for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Writes two 40×30 JPEGs at quality 90 to the cache directory as p1.jpg and p2.jpg.
        val photos = (1..2).map { i ->
            File(RuntimeEnvironment.getApplication().cacheDir, "p$i.jpg").also { f ->
                f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        // The paths are joined with commas, giving two entries here.
        System.setProperty("multiimage.files", photos.joinToString(",") { it.path })
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return openForm()
    }

    /**
     * Opens the type list, taps the item_line view of row [position] once the list has rows, and
     * returns after the list page has closed; position 0 gives 市容环境 in the first test.
     */
    private fun ProblemReportFragment.type(position: Int) {
        view!!.findViewById<View>(R.id.problem_type).tap()
        // The elvis binds tighter than `>`, so a missing page or adapter counts as 0 and the wait
        // goes on.
        TestServer.waitFor { home.findFragment(ProblemTypeFragment::class.java)?.problemTypeList?.adapter?.itemCount ?: 0 > 0 }
        tapRow(home.findFragment(ProblemTypeFragment::class.java)!!.problemTypeList, position, R.id.item_line)
        TestServer.waitFor { home.findFragment(ProblemTypeFragment::class.java) == null }
    }

    private fun ProblemReportFragment.fill(vararg idsAndTexts: Pair<Int, String>) =
            idsAndTexts.forEach { (id, text) -> view!!.findViewById<EditText>(id).setText(text) }

    /**
     * Opens the level dialog and taps the option [id] in the most recently shown dialog;
     * R.id.middle sets 中.
     */
    private fun ProblemReportFragment.level(id: Int) {
        view!!.findViewById<View>(R.id.select_problem_level).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(id).tap()
    }

    /** The picker stand-in hands back the files of the setting multiimage.files. */
    private fun ProblemReportFragment.photos() {
        // The last adapter position is the add-photo cell, so this stays correct however many
        // photos are already shown.
        tapRow(mRecyclerView, imgAdapter.itemCount - 1, R.id.get_image)
        // The picker is built from the very intent the form started, and its result is fed back to
        // home as RESULT_OK.
        val picker = shadowOf(home).nextStartedActivityForResult
        val chosen = Robolectric.buildActivity(MultiImageSelectorActivity::class.java, picker.intent).setup().get()
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(chosen).resultIntent)
    }

    @Test
    fun aReportWithTwoPhotosIsStoredShownAsSubmittedAndListedInMyProblems() {
        val form = start()
        form.type(0)
        form.level(R.id.middle)
        form.fill(R.id.problem_description to "井盖缺失", R.id.problem_position to "北苑路12号",
                R.id.suggestion to "尽快补装", R.id.phone_num to "13800000009")
        form.photos()
        // 3 items means the two photos from multiimage.files plus the add-photo cell.
        assertEquals(listOf("市容环境", "中", 3), listOf(form.selectProblemType.text, form.chooseLevel.text, form.imgAdapter.itemCount))

        form.view!!.findViewById<View>(R.id.sub_btn).tap()
        TestServer.waitFor { home.findFragment(SubmissionFragment::class.java)?.view != null }
        // After submitting, the form is gone from the stack and the submission page has replaced
        // it.
        assertNull(home.findFragment(ProblemReportFragment::class.java))
        val stored = myProblems().first()
        // Type position 0 is stored as privilegeClassify "1", and the two photos come back as two
        // comma-separated URLs.
        assertEquals(listOf("1", "中", "井盖缺失", "北苑路12号", "尽快补装", "13800000009", 2),
                listOf(stored.privilegeClassify, stored.priority, stored.description, stored.address, stored.suggest,
                        stored.telephone, stored.photoUrl.split(",").size))

        // Back leaves the submission page, so the form can be opened again to reach its 我的 button.
        home.onBackPressed()
        openForm().view!!.findViewById<View>(R.id.mine_btn).tap()
        // The list loads asynchronously, so the rows are read only once its adapter has data.
        TestServer.waitFor { home.findFragment(MyProblemFragment::class.java)?.problemAdapter?.data?.isNotEmpty() == true }
        val list = home.findFragment(MyProblemFragment::class.java)!!.mRecyclerView
        tapRow(list, 0)
        assertEquals("井盖缺失", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_desc).text)
    }

    @Test
    fun eachMissingFieldShowsItsToastAndSendsNothing() {
        val form = start()
        // The count is taken first, so the final check proves that none of the three taps created
        // a record.
        val before = myProblems().size
        val submit = form.view!!.findViewById<View>(R.id.sub_btn)
        // With nothing filled in, the type check fires first.
        submit.tap()
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast())
        form.type(1)
        form.fill(R.id.problem_description to "路灯不亮", R.id.problem_position to "春晖路3号", R.id.suggestion to "更换灯泡")
        form.photos()
        // Type, description, address, suggestion and photos are filled but no level is chosen, so
        // the level toast comes next.
        submit.tap()
        assertEquals("请选择紧急程度", ShadowToast.getTextOfLatestToast())
        form.level(R.id.high)
        // The phone field is the only one still empty, so the toast now asks for contact details.
        submit.tap()
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast())
        assertEquals(before, myProblems().size)
        assertNull(home.findFragment(SubmissionFragment::class.java))
    }
}
