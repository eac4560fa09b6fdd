/*
 * Tests appointments: the list, a detail, and adding one with a photo and the event type and time
 * pickers. The helpers find views by type or exact text, read all shown texts of the list row
 * holding a text, and click then idle the main looper so posted work has run before the next step.
 * The first test checks a completed appointment and its picture, takes a photo through the camera
 * intent, fills the form, submits it, and checks the new row and its detail. The second test
 * submits without an event type and expects a toast, no new appointment on the server and the form
 * still open.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.util.Calendar
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {

    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): List<T> = when {
        // A matching view is returned alone; its children are not searched.
        type.isInstance(root) && test(type.cast(root)) -> listOf(type.cast(root))
        // Otherwise children are searched depth-first in child order.
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type, test) }
        else -> emptyList()
    }

    /**
     * Null when no TextView has exactly this text.
     */
    private fun text(root: View, text: String) = find(root, TextView::class.java) { it.text.toString() == text }.firstOrNull()

    /** The texts of the list row (or the views) that shows this text. */
    private fun row(root: View, text: String): List<String> {
        // The text must exist and sit inside a RecyclerView row; the loop climbs until the parent
        // is the RecyclerView, so v is the row's item view.
        var v: View = text(root, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        // Only TextViews that are shown count.
        return find(v, TextView::class.java) { it.isShown }.map { it.text.toString() }
    }

    private fun click(v: View) {
        v.performClick()
        // Idling runs the transactions, dialogs and deferred clicks the tap posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Asks the API directly so counts can be compared before and after a submit.
     */
    private fun appointments() = ApiClient.instance.kotlinService.getEventByUserId().blockingFirst().data

    @Test
    fun anAppointmentMadeWithAPhotoShowsInTheListWithItsStatusAndOpensItsDetail() {
        TestServer.login()
        // FileProvider keeps its roots in a static cache: those of an earlier test's temporary folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        // Registers an activity for ACTION_IMAGE_CAPTURE so a lookup for a camera finds one.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val home = home()
        // as the menu grid's item 313 does
        home.findFragment(MainFragment::class.java).start(OrderFragment.newInstance())
        TestServer.waitFor { home.findFragment(OrderFragment::class.java)?.isResumed == true }
        val orders = home.findFragment(OrderFragment::class.java).view!!
        TestServer.waitFor { text(orders, "已完成") != null }
        // The time line is dropped because its value varies.
        assertEquals(listOf("证件办理", "已完成", "1号窗口"), row(orders, "证件办理").filter { !it.startsWith("预约时间") })
        // A completed appointment's status is drawn in cl_blue.
        assertEquals(ContextCompat.getColor(app, R.color.cl_blue), text(orders, "已完成")!!.currentTextColor)
        // a completed one's detail shows its picture
        click(text(orders, "1号窗口")!!.parent as View)
        TestServer.waitFor { home.findFragment(OrderDetailFragment::class.java)?.isResumed == true }
        val done = home.findFragment(OrderDetailFragment::class.java)
        TestServer.waitFor { text(done.view!!, "1号窗口") != null }
        assertTrue(done.imgOrder.isShown && done.imgOrder.drawable != null)
        click(done.view!!.findViewById(R.id.page_back))

        // the add button takes a photo: the camera writes it through the provider (Robolectric can't register a
        // provider of two authorities from the manifest), then it is uploaded
        click(orders.findViewById(R.id.btn_add))
        // The add button starts the camera for a result; the intent is taken from the shadow.
        val camera = shadowOf(home).nextStartedActivityForResult.intent
        // The photo's location is the URI the app put in EXTRA_OUTPUT.
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // FileProvider accepts attachment only with grantUriPermissions set; the authority is
        // copied from the photo's URI.
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply { authority = photo.authority; grantUriPermissions = true })
        // Writes a 40 by 30 RGB JPEG to that URI, as a camera would.
        app.contentResolver.openOutputStream(photo)!!.use { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The result carries no data, so the app must read the photo from the URI it supplied.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)
        TestServer.waitFor { home.findFragment(AddOrderFragment::class.java)?.isResumed == true }
        val add = home.findFragment(AddOrderFragment::class.java).view!!

        // event type from the picker, next year typed on the time picker's year wheel (after a long press)
        // (the upload's progress dialog is an AlertDialog too: wait for the one with the list)
        TestServer.waitFor { click(add.findViewById(R.id.tv_event)); (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        val types = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        TestServer.waitFor { text(types, "社保咨询") != null }
        // Selects the row by its view and its position in the list.
        text(types, "社保咨询")!!.let { types.performItemClick(it, types.getPositionForView(it), 0) }
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        click(add.findViewById(R.id.tv_time))
        val time = ShadowDialog.getLatestDialog() as AlertDialog
        // The first NumberPicker in the dialog is taken as the year wheel.
        val year = find(time.window!!.decorView, NumberPicker::class.java).first()
        year.performLongClick()
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        // clearFocus makes the picker take the typed year.
        find(year, EditText::class.java).first().apply { setText("$nextYear"); clearFocus() }
        click(time.getButton(AlertDialog.BUTTON_POSITIVE))
        val date = add.findViewById<TextView>(R.id.tv_time).text.toString()
        // The date text must start with the next year's four digits.
        assertEquals(listOf("社保咨询", "$nextYear"), listOf(add.findViewById<TextView>(R.id.tv_event).text.toString(), date.take(4)))

        click(add.findViewById(R.id.btn_submit))
        // Waits for the success toast and for the form to have closed.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "预约成功" && home.findFragment(AddOrderFragment::class.java) == null }
        TestServer.waitFor { text(orders, "预约时间：$date") != null }
        // The new row shows the type, status 已预约 and the chosen time.
        assertEquals(listOf("社保咨询", "已预约", "预约时间：$date"), row(orders, "预约时间：$date"))

        click(text(orders, "预约时间：$date")!!.parent as View)
        TestServer.waitFor { home.findFragment(OrderDetailFragment::class.java)?.isResumed == true }
        val detail = home.findFragment(OrderDetailFragment::class.java).view!!
        TestServer.waitFor { text(detail, "已预约") != null }
        // The detail shows the type and the same time text.
        assertEquals(listOf("预约事项：社保咨询", "预约时间：$date"),
                listOf(detail.findViewById<TextView>(R.id.tv_name).text.toString(), detail.findViewById<TextView>(R.id.tv_time).text.toString()))
    }

    @Test
    fun withoutAnEventTypeSubmitToastsAndSendsNothing() {
        TestServer.login()
        val home = home()
        // Opens the form with an empty bundle.
        home.findFragment(MainFragment::class.java).start(AddOrderFragment.newInstance(Bundle()))
        TestServer.waitFor { home.findFragment(AddOrderFragment::class.java)?.isResumed == true }
        val add = home.findFragment(AddOrderFragment::class.java).view!!
        // the types have loaded (the picker opens), but none is picked
        // (the picker's, not the update dialog HomeActivity may show meanwhile)
        TestServer.waitFor { click(add.findViewById(R.id.tv_event)); ShadowDialog.getLatestDialog() is AlertDialog }
        // The negative button closes the picker without choosing.
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE))
        val before = appointments().size
        click(add.findViewById(R.id.btn_submit))
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "事件类型不能为空" }
        // Nothing was sent: the server's count is unchanged.
        assertEquals(before, appointments().size)
        // The same view object means the form is still the one on screen.
        assertEquals(add, home.findFragment(AddOrderFragment::class.java).view)
    }
}
