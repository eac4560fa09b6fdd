/*
 * Tests the shell's 我的 tab: handling an open order with photos, handing one on to a colleague
 * through failed and then successful calls, a detail that fails to load, dispatched orders, the
 * account and logout. Helpers query the server directly: handedTo for task status by user,
 * colleague for the one contact. rowOf waits until a list shows a given title. markColour reads
 * the priority mark's colour by sampling the centre pixel of the resource that the shown bitmap
 * came from. openMyOrder navigates to my orders, checks the fixed red row and the chosen row's
 * mark, status and sender, opens that row, and returns the detail page with its handle buttons
 * visible.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lin.timeline.TimeLineDecoration
import okhttp3.OkHttpClient
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.http.RetrofitClient
import opg.hongkouandroidapp.http.service.MainService
import opg.hongkouandroidapp.qsj.DispatchFragment
import opg.hongkouandroidapp.qsj.MyOrderActivity
import opg.hongkouandroidapp.qsj.OrderDetailFragment
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.view.HomeActivity
import opg.hongkouandroidapp.view.HomeShell
import opg.hongkouandroidapp.view.LoginActivity
import opg.hongkouandroidapp.view.withText
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLegacyBitmap
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import javax.imageio.ImageIO

/** The 我的 page of the home shell: my orders (handle, hand on), my dispatched orders, logout. */
@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {
    /** The priority marks' colours: 紧急, 较急, 一般. */
    private val RED = "ffe53935"
    /**
     * Stored in the form Integer.toHexString gives: lowercase, with the ff alpha first, so an
     * opaque colour is always eight digits.
     */
    private val ORANGE = "fffb8c00"
    private val GREEN = "ff43a047"

    @After
    fun forgetPhotos() {
        // Cleared so that a photo set by holdAPhoto does not carry over into later tests.
        System.clearProperty("multiimage.files")
    }

    /** The tasks handed to [userId], by task id: their status ("1" 未处理, "2" 已处理). */
    private fun handedTo(userId: Int) = RetrofitClient.getInstance().create(MainService::class.java)
            .getDispatchedTasks(Uris.getInstance().dispatchedTask, 50, 1, userId, 2).blockingFirst()
            .associate { it.id to it.status }

    /** My one colleague, wangfang (another test renames her): the contacts of my area. */
    private fun colleague() = RetrofitClient.getInstance().create(MainService::class.java)
            .getContactList(Uris.getInstance().contactsData, 1).execute().body()!!.single().realName

    /** The row of [list] that shows [title], once the list has it. */
    private fun rowOf(list: RecyclerView, title: String): View {
        // Declared outside the lambda so that the match from the last attempt survives the wait.
        var found: View? = null
        TestServer.waitFor {
            // Each attempt walks every adapter position, scrolling each row into view through
            // row(), so a list that is still loading is searched again on the next try.
            found = (0 until list.adapter!!.itemCount).asSequence().map { row(list, it) }.firstOrNull { it.withText(title) != null }
            found != null
        }
        return found!!
    }

    /** The colour of the priority mark [row] shows (Glide's copy of the picture names the resource it was made from). */
    private fun markColour(row: View): String {
        val mark = row.findViewById<ImageView>(R.id.arrow_icon)
        TestServer.waitFor { mark.drawable != null }
        // The shadow bitmap's description text carries "resource:" followed by the resource's
        // name, which the regex captures.
        val copy = (shadowOf((mark.drawable as BitmapDrawable).bitmap) as ShadowLegacyBitmap).description
        val res = RuntimeEnvironment.getApplication().resources
        // With null type and package, getIdentifier takes the full captured name; the raw resource
        // is then decoded with ImageIO.
        val picture = ImageIO.read(res.openRawResource(res.getIdentifier(Regex("resource:(\\S+)").find(copy)!!.groupValues[1], null, null)))
        // The centre pixel is sampled as ARGB; for the red mark that gives "ffe53935".
        return Integer.toHexString(picture.getRGB(picture.width / 2, picture.height / 2))
    }

    /** 我的 → 我的工单 (the 紧急 task GD0206 marked red) → the open task [title], marked [mark]: its detail with the handle buttons. */
    private fun openMyOrder(shell: HomeShell, title: String, mark: String): HandleInfosFragment {
        shell.tap("我的")
        shell.tap("我的工单")
        val orders = shell.activity.page(MyOrderActivity::class.java).view!!.findViewById<RecyclerView>(R.id.recyler_view)
        // The 紧急 row is checked first on every call, as a fixed reference for the red mark.
        assertEquals(RED, markColour(rowOf(orders, "烟感报警处置")))
        val row = rowOf(orders, title)
        assertEquals(mark, markColour(row))
        assertEquals("未处理", row.findViewById<TextView>(R.id.item_my_dispatch_status).text)
        assertEquals("派单人: ${colleague()}", row.findViewById<TextView>(R.id.tv_handled_name).text)
        // Clicking ll_item opens the detail for that row.
        row.findViewById<View>(R.id.ll_item).performClick()
        val detail = shell.activity.page(HandleInfosFragment::class.java)
        // The detail's properties load asynchronously, so the buttons are checked only after they
        // appear.
        TestServer.waitFor { detail.propertyList.childCount > 0 }
        assertEquals(View.VISIBLE, detail.handleButtonsLayout.visibility)
        return detail
    }

    @Test
    fun myOrdersHandleAnOpenTaskWithPhotosAndItIsHandled() {
        holdAPhoto()
        val shell = HomeShell()
        val activity = shell.activity
        val detail = openMyOrder(shell, "下立交积水处置", ORANGE)
        // Before the form is sent, the server lists task 202 as open ("1") for user 1.
        assertEquals("1", handedTo(1)[202])

        detail.view!!.findViewById<View>(R.id.btn_shot).performClick()
        val form = activity.page(RefreshInfosFragment::class.java)
        // Submitting with no photo is refused before anything is sent.
        form.commitBtn.performClick()
        assertEquals("必须选择图片才能提交", ShadowToast.getTextOfLatestToast())
        row(form.imgRecyclerView, 0).findViewById<View>(R.id.get_image).performClick()
        pickPhotos(activity)
        form.resultDescriptionEdit.setText("积水已排除")
        form.commitBtn.performClick()
        // The form closes itself after a successful update.
        TestServer.waitFor { activity.findFragment(RefreshInfosFragment::class.java) == null }
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast())
        // The status changes from "1" to "2", handled.
        assertEquals("2", handedTo(1)[202])
    }

    @Test
    fun myOrdersHandAnOpenTaskToAColleague() {
        val shell = HomeShell()
        val detail = openMyOrder(shell, "烟感低电量更换", GREEN)
        // a sensor task: its readings as a timeline, newest first (today's alarm, yesterday's normal reading)
        TestServer.waitFor { detail.recyclerView.adapter!!.itemCount > 1 }
        // Each row's second child in descLayout holds its status text.
        assertEquals(listOf("状态:异常", "状态:正常"), (0..1).map {
            (row(detail.recyclerView, it).findViewById<ViewGroup>(R.id.descLayout).getChildAt(1) as TextView).text.toString() })
        // the line starts at the top of the first reading's node, not above it
        row(detail.recyclerView, 0)
        val lineTops = mutableListOf<Float>()
        val nodeTops = mutableListOf<Float>()
        (detail.recyclerView.getItemDecorationAt(0) as TimeLineDecoration).onDraw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { lineTops += top }
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { nodeTops += cy - radius }
        }, detail.recyclerView, RecyclerView.State())
        assertEquals(lineTops[0], nodeTops[0])
        // it has no video for the external player
        detail.playVideoButton.performClick()
        // If nothing was started, nextStartedActivity is null, and the `?.` keeps the check
        // passing.
        assertNotEquals(Intent.ACTION_VIEW, shadowOf(shell.activity).nextStartedActivity?.action)
        shadowOf(Looper.getMainLooper()).idle()

        detail.view!!.findViewById<View>(R.id.btn_contacts).performClick()
        TestServer.waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Walks up the parents from the colleague's name to the first view that has a click
        // listener, which is the row a user would tap.
        val colleagueRow = generateSequence(popup.contentView.withText(colleague())) { it.parent as? View }.first { it.hasOnClickListeners() }
        // an HTTP error, then no answer at all: each says 处理失败 and the popup stays for another try
        for (status in listOf(500, 0)) {
            // Reset every round, so each wait needs a new 处理失败 toast rather than the one from the
            // previous round.
            ShadowToast.reset()
            TestServer.server.failNext("appInterface/taskHandle.do", status)
            colleagueRow.performClick()
            TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "处理失败" }
            assertTrue(popup.isShowing)
            // After a failed call, task 208 is not yet handed to user 3.
            assertNull(handedTo(3)[208])
        }
        // No failure is set for this tap, so the handover goes through.
        colleagueRow.performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "处理成功" }
        assertFalse(popup.isShowing)
        assertTrue(shell.activity.page(MainFragment::class.java).isSupportVisible)
        // Task 208 moves from user 1 to user 3 and stays open ("1") there.
        assertNull(handedTo(1)[208])
        assertEquals("1", handedTo(3)[208])
    }

    @Test
    fun myOrderThatFailsToLoadSaysSoAndALateAnswerFindsNoPage() {
        TestServer.login()
        // The controller is kept, not just the activity, so the test can pause, stop and destroy
        // it later.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        TestServer.server.failNext("appInterface/getDetailById.do", 500)
        // as 我的工单 opens an open task
        home.get().page(MainFragment::class.java).start(HandleInfosFragment.newInstance("1", "1", 202, "1", "1"))
        val detail = home.get().page(HandleInfosFragment::class.java)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "加载失败" }
        // After the failed load, the take-photo button opens no form.
        detail.view!!.findViewById<View>(R.id.btn_shot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(home.get().findFragment(RefreshInfosFragment::class.java))

        // the contacts answer once the app is closed
        detail.view!!.findViewById<View>(R.id.btn_contacts).performClick()
        // The activity is destroyed while the contacts request is still in flight.
        home.pause().stop().destroy()
        // Reads RetrofitClient's private retrofit field by reflection to reach the OkHttp
        // dispatcher behind it.
        val retrofit = RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(RetrofitClient.getInstance())
        val calls = ((retrofit as Retrofit).callFactory() as OkHttpClient).dispatcher()
        // Waits until no call is running, so the contacts answer has arrived; the idle then runs
        // its callback, which must not throw with no page left.
        TestServer.waitFor { calls.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun myDispatchedOrdersShowWhoTookThemAndTheirDetail() {
        val shell = HomeShell()
        shell.tap("我的")
        shell.tap("我的派单")
        val dispatched = shell.activity.page(DispatchFragment::class.java)
        // The row is found by its title, so the order of dispatched orders does not matter.
        val row = rowOf(dispatched.view!!.findViewById(R.id.recyler_view), "违规占道清理")
        assertEquals("接单人: ${colleague()}", row.findViewById<TextView>(R.id.tv_handled_name).text)
        assertEquals("已处理", row.findViewById<TextView>(R.id.item_my_dispatch_status).text)
        row.findViewById<View>(R.id.ll_item).performClick()
        val detail = shell.activity.page(OrderDetailFragment::class.java)
        // The detail labels use full-width colons, unlike the list rows.
        assertEquals(listOf("违规占道清理", "ID：209", "紧急程度：2", "状态：已处理"), listOf(R.id.tv_my_order_type,
                R.id.tv_my_order_id, R.id.tv_my_order_level, R.id.tv_my_order_status).map { detail.view!!.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun mineShowsTheAccountAndLogsOut() {
        val shell = HomeShell()
        shell.tap("我的")
        val mine = shell.page(UserFragment::class.java)
        // The account and name come from the signed-in user zhangwei.
        assertEquals(listOf("zhangwei", "名字: 张伟"), listOf(mine.account.text.toString(), mine.tv_name.text.toString()))
        shell.tap("修改密码")
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()   // butterknife takes the next tap once its debounce has run

        shell.tap("退出登录")
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logout starts the login screen in a new task that clears the old one, so back cannot
        // return to the shell.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        // Logout also clears the stored login flag and user name.
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"))
        assertNull(SPUtils.getInstance().getString("user", null))
    }
}
