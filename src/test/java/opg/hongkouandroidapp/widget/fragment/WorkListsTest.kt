/*
 * Tests, under Robolectric, the list pages that the home shell (HomeActivity's MainFragment)
 * starts, checked against what TestServer's services return when called directly. Each test signs
 * in before it runs and resets the Rx plugins after it. open() swaps the IO scheduler for
 * trampoline so that the page's calls answer synchronously and in order. loadUntil then taps the
 * footer row until the adapter holds exactly as many items as the direct call returned. One test
 * sets an SPUtils value so WorkFragment's list shows; others check status text, type icons, an
 * empty layout and the end-of-data footer.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import net.idik.lib.slimadapter.SlimAdapter
import okhttp3.MultipartBody
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.bean.homebeans.ProblemItemBean
import opg.hongkouandroidapp.bean.problembeans.DispatchedTaskBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.RetrofitClient
import opg.hongkouandroidapp.http.service.MainService
import opg.hongkouandroidapp.qsj.MyOrderActivity
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.view.HomeActivity
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import opg.hongkouandroidapp.qsj.DispatchFragment as QsjDispatchFragment
import opg.hongkouandroidapp.qsj.MyOrdersFragment as QsjMyOrdersFragment

/**
 * The lists that no page opens (WorkFragment and the twins of 我的), opened from the home shell as a caller would, and
 * the paging of the 我的 lists.
 */
@RunWith(RobolectricTestRunner::class)
class WorkListsTest {
    /**
     * Lazy, and JUnit makes a new instance per test, so the activity is first built inside a test
     * body, after signIn has run.
     */
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup() }

    @Before
    fun signIn() = TestServer.login()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /** The user's problems of that status ("" all), after reporting open ones until there are 12. */
    private fun myProblems(status: String): List<opg.hongkouandroidapp.bean.kotlin.ProblemItemBean> {
        // One blocking request for page 1 with page size 100, so a user with more than 100 items
        // would be cut short here.
        val mine = { st: String -> ApiClient.instance.kotlinService.getProblemList(mapOf("page" to "1", "pagesize" to "100", "status" to st)).blockingFirst() }
        // Ends only once each report("2") adds to the status "1" count. Twelve open items exceed
        // the first page of 10 (checked in the dispatch test), so paging is needed.
        while (mine("1").size < 12) {
            report("2")
        }
        return mine(status)
    }

    /** Reports an open problem of that type. */
    private fun report(privilegeClassify: String) = ApiClient.instance.kotlinService.saveProblem(MultipartBody.Builder()
            .setType(MultipartBody.FORM).addFormDataPart("privilegeClassify", privilegeClassify)
            .addFormDataPart("description", "路面破损").addFormDataPart("address", "北苑路").build()).blockingFirst()

    /** Starts the page from the home shell; its calls then answer in order (first page before the footer asks for more). */
    private fun open(page: BaseSupportFragment): RecyclerView {
        val shell = home.get().page(MainFragment::class.java)
        // Installed after the shell is found and before start, so every call the started page
        // makes runs on this thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shell.start(page)
        return home.get().page(page.javaClass).view!!.findViewById(R.id.recyler_view)
    }

    /**
     * The adapter's data excludes the footer row, which sits at itemCount - 1.
     */
    private fun RecyclerView.data() = (adapter as SlimAdapter).data

    /** Shows the footer until the list holds [size] items. */
    private fun RecyclerView.loadUntil(size: Int) = TestServer.waitFor { row(this, adapter!!.itemCount - 1); data().size == size }

    @Test
    fun workShowsItsItemOnceTheSettingAllowsIt() {
        // Started without open(), so scheduling is not trampolined and the test waits for the page
        // to become visible.
        home.get().page(MainFragment::class.java).start(WorkFragment())
        TestServer.waitFor { home.get().findFragment(WorkFragment::class.java)?.isSupportVisible == true }
        val view = home.get().findFragment(WorkFragment::class.java).view!!
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bg_layout).visibility)

        // The same view found above is checked after the pause and resume, so the list must appear
        // without reopening the page.
        SPUtils.getInstance().put("10086", "10086")
        home.pause().resume()
        val list = view.findViewById<RecyclerView>(R.id.recyler_view)
        assertEquals(View.VISIBLE, list.visibility)
        row(list, 0).performClick()
        assertEquals("该条目已经维护过了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dispatchListsMyProblemsWithTheirStatusAndIconsAndLoadsMore() {
        // One problem of each of these types, so every type named in the icon map appears at least
        // once.
        listOf("4", "5", "6").forEach { report(it) }
        val all = myProblems("")
        val list = open(DispatchFragment())
        TestServer.waitFor { list.data().isNotEmpty() }
        assertEquals(10, list.data().size)
        list.loadUntil(all.size)
        val status = { i: Int -> row(list, i).findViewById<TextView>(R.id.item_my_dispatch_status).text }
        // With at least 12 items, the first row must be unhandled and the last row handled.
        assertEquals(listOf("未处理", "已处理"), listOf(status(0), status(all.size - 1)))
        // the types it knows by name show their icon
        val icons = mapOf("违法搭建" to R.mipmap.icon_illegal_building, "跨门经营" to R.mipmap.icon_cross_door, "烟感" to R.mipmap.icon_smoke)
        // toMap keeps the last row per type name. Equality with icons therefore needs all three
        // types present, and the last row of each showing its resource; a row with no drawable
        // maps to null.
        val shown = all.indices.map { i ->
            row(list, i).let { it.findViewById<TextView>(R.id.tv_my_order_type).text.toString() to
                    it.findViewById<ImageView>(R.id.iv_my_order_type).drawable?.let { icon -> shadowOf(icon).createdFromResId } }
        }.filter { it.first in icons }.toMap()
        assertEquals(icons, shown)
    }

    @Test
    fun myOrdersListMyProblemsOfTheirStatusAndLoadMore() {
        val mine = myProblems("1")
        val list = open(MyOrdersFragment().apply { arguments = Bundle().apply { putString("status", "1") } })
        list.loadUntil(mine.size)
        // The service returns the kotlin bean while the page holds the homebeans bean, so only
        // createTime is compared, in order.
        assertEquals(mine.map { it.createTime }, list.data().map { (it as ProblemItemBean).createTime })
        assertEquals(mine[0].privilegeName, row(list, 0).findViewById<TextView>(R.id.tv_my_order_type).text)
    }

    @Test
    fun anEmptyListKeepsItsPullToRefresh() {
        // Another user whose status "2" list is expected to be empty.
        TestServer.login("lina", "Lina#5678")
        val list = open(MyOrdersFragment().apply { arguments = Bundle().apply { putString("status", "2") } })
        // Taken as the page layout that holds both bg_layout and swipeRefresh.
        val page = list.parent.parent as View
        TestServer.waitFor { page.findViewById<View>(R.id.bg_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.swipeRefresh).visibility)
    }

    @Test
    fun theListsOfMineLoadEachOfLinasThreePagesOnce() {
        TestServer.login("lina", "Lina#5678")
        // Expected lists come from one direct request each, before any page opens.
        val service = RetrofitClient.getInstance().create(MainService::class.java)
        val tasks = { type: Int -> service.getDispatchedTasks(Uris.getInstance().dispatchedTask, 100, 1, 2, type).blockingFirst().map { it.address } }
        // MyOrderActivity goes through open() like the others, so it is a BaseSupportFragment.
        mapOf(QsjDispatchFragment() to tasks(1), MyOrderActivity() to tasks(2), QsjMyOrdersFragment().apply {
            arguments = Bundle().apply { putString("status", "1") }
        } to service.getProblemItems(Uris.getInstance().getGetTaskList(), 1, 100, "1").blockingFirst().map { it.address }).forEach { (page, all) ->
            val list = open(page)
            list.loadUntil(all.size)
            // Items that are not DispatchedTaskBean must be ProblemItemBean; anything else throws
            // and fails the test.
            assertEquals(all, list.data().map { (it as? DispatchedTaskBean)?.address ?: (it as ProblemItemBean).address })
            // Leaves the page so the next open() starts again from the shell.
            page.goBack()
        }
    }

    @Test
    fun theTwinOrdersListMyHandledTasksAndEndThere() {
        val done = RetrofitClient.getInstance().create(MainService::class.java)
                .getProblemItems(Uris.getInstance().getGetTaskList(), 1, 100, "1").blockingFirst()
        val list = open(QsjMyOrdersFragment().apply { arguments = Bundle().apply { putString("status", "1") } })
        TestServer.waitFor { list.data().isNotEmpty() }
        // Compared after the first non-empty load only, so all handled tasks must arrive in that
        // load.
        assertEquals(done.map { it.name }, list.data().map { (it as ProblemItemBean).name })
        // The footer follows the last item at index done.size; its second child holds the
        // end-of-data text.
        val footer = row(list, done.size) as android.view.ViewGroup
        assertEquals("没有更多数据了...", (footer.getChildAt(1) as TextView).text)
    }
}
