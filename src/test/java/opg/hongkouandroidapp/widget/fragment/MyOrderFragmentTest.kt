/*
 * Tests MyOrderFragment opened from home through layout_jiedan. The first test checks that GD0207
 * comes before GD0206, the end footer, one row's texts, and the path from a tap to the task detail
 * and on to the full-size image. The second test signs in as another user and takes all of that
 * user's disposals from the API in one request as the reference. It then fails the next page
 * request, retries it by tapping the failure footer, and expects the same list in the same order.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import android.widget.TextView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyOrderFragmentTest {

    @Test
    fun myOrdersListTheTasksIHandledNewestFirst() {
        TestServer.login()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.page(MainFragment::class.java).view!!.findViewById<View>(R.id.layout_jiedan).performClick()
        val orders = activity.page(MyOrderFragment::class.java)
        TestServer.waitFor { orders.orderAdapter!!.data.isNotEmpty() }
        val ids = orders.orderAdapter!!.data.map { (it as TaskBean).bizId }
        // Fails if GD0207 is missing (-1) or comes after GD0206; if GD0206 is missing, the range 0
        // until -1 is empty and the check fails too.
        assertTrue(ids.indexOf("GD0207") in 0 until ids.indexOf("GD0206"))
        // fewer than a page: the list ends there
        val footer = row(orders.mRecyclerView, ids.size).findViewById<View>(R.id.load_more_load_end_view)
        assertEquals(View.VISIBLE, footer.visibility)
        val item = row(orders.mRecyclerView, ids.indexOf("GD0206"))
        assertEquals("工单号：GD0206", item.findViewById<TextView>(R.id.tv_id).text)
        assertEquals("状态：已检修", item.findViewById<TextView>(R.id.tv_status).text)

        // a tap shows the task's result and its photo, which opens full size
        item.performClick()
        val detail = activity.page(TaskDetailFragment::class.java)
        // The seventh detail row holds the result, as name and value joined.
        assertEquals("处置结果：已检修", rowText(detail.mContent, 6))
        row(detail.mRecyclerView, 0).performClick()
        val image = activity.page(ImageFragment::class.java)
        // The task has exactly one photo, so the image pager has one page.
        assertEquals(1, image.viewPager.adapter!!.count)
    }

    @Test
    fun aPageThatFailsIsAskedForAgainByATapOnTheFooter() {
        TestServer.login("lina", "Lina#5678")
        // One request of up to 100 items serves as the whole expected list.
        val all = ApiClient.instance.kotlinService.getDisposal(1, 100).blockingFirst().Data.map { it.bizId }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.page(MainFragment::class.java).view!!.findViewById<View>(R.id.layout_jiedan).performClick()
        val orders = activity.page(MyOrderFragment::class.java)
        TestServer.waitFor { orders.orderAdapter!!.data.isNotEmpty() }
        // Armed only after the first page is shown, so the failure hits the request for the next
        // page.
        TestServer.server.failNext("processApp/getDisposal.do", 500)
        // A lambda, since the footer's position moves as data is appended.
        val footer = { row(orders.mRecyclerView, orders.orderAdapter!!.data.size) }
        TestServer.waitFor { footer().findViewById<View>(R.id.load_more_load_fail_view)?.isShown == true }
        footer().performClick()
        TestServer.waitFor { footer().findViewById<View>(R.id.load_more_load_end_view)?.isShown == true }
        // After the retry, the list must hold every disposal once, in server order.
        assertEquals(all, orders.orderAdapter!!.data.map { (it as TaskBean).bizId })
    }
}
