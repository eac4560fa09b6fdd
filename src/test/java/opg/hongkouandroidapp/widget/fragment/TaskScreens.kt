package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import me.yokeyword.fragmentation.SupportActivity
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.view.HomeActivity
import opg.hongkouandroidapp.view.HomeShell
import opg.hongkouandroidapp.view.IllegalConstructionAcitivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Tasks near me as the app opens it (route "/view/illegalconstruction"), once its first tasks are in. */
fun openTasksNearMe(): HomeFragment {
    ARouter.getInstance().build("/view/illegalconstruction").navigation()
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    val activity = Robolectric.buildActivity(IllegalConstructionAcitivity::class.java, intent).setup().get()
    return waitForTasks(activity)
}

/** The shell's 任务 tab, once the tasks it reloads as it comes on screen are in (its spinner gone). */
fun openTasksTab(shell: HomeShell): HomeFragment {
    shell.tap("任务")
    shadowOf(Looper.getMainLooper()).idle()
    TestServer.waitFor { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
    return waitForTasks(shell.activity)
}

fun waitForTasks(activity: SupportActivity): HomeFragment {
    val home = activity.findFragment(HomeFragment::class.java)
    TestServer.waitFor { home.tasks.isNotEmpty() }
    return home
}

/** The list's row at [position], scrolled into view. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    TestServer.waitFor { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The page of that class the activity's stack shows, once its stack operations have run. */
fun <T : BaseSupportFragment> FragmentActivity.page(type: Class<T>): T {
    TestServer.waitFor { (this as SupportActivity).findFragment(type)?.isSupportVisible == true }
    return (this as SupportActivity).findFragment(type)
}

/** [page] opened over the home shell's main page, as the shell opens its pages (MainFragment.start), once shown. */
fun <T : BaseSupportFragment> openOverHome(page: T): T {
    TestServer.login()
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    activity.page(MainFragment::class.java).start(page)
    return activity.page(page.javaClass)
}

/** The device lets the app use the camera and storage, and its picture picker returns one photo (its setting). */
fun holdAPhoto() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val photo = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
    System.setProperty("multiimage.files", photo.path)
}

/** The picker the activity started for a result picks, and the activity gets what it picked. */
fun pickPhotos(activity: Activity) {
    val picker = shadowOf(activity).nextStartedActivityForResult
    val picked = Robolectric.buildActivity(MultiImageSelectorActivity::class.java, picker.intent).setup().get()
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(picked).resultIntent)
}
