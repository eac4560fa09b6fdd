/*
 * Makes sure the signed-in user has at least 12 problems by saving new ones through the API. That
 * gives a full first page of 10 and a second page. The list is measured and laid out by hand at
 * 1080 by 5000 px so rows down to the footer are bound, which lets the list reach its end and ask
 * for more. The first request for the next page fails; a tap on the footer retries it, and the
 * list then holds every problem and shows the end footer.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import okhttp3.MultipartBody
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.ProblemItemBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyProblemFragmentTest {

    @Test
    fun aFullPageLoadsTheNextWhenScrolledToItsEndOnceATapRetriesItAndAShortPageEndsTheList() {
        TestServer.login()
        val service = ApiClient.instance.kotlinService
        // Counts the user's problems with one request of up to 100.
        val mine = { service.getProblemList(mapOf("page" to "1", "pagesize" to "100")).blockingFirst().size }
        // Each pass saves one more problem, so from 0 this loops 12 times, and from 12 or more not
        // at all.
        while (mine() < 12) {
            service.saveProblem(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("privilegeClassify", "2")
                    .addFormDataPart("description", "路面破损").addFormDataPart("address", "北苑路").build()).blockingFirst()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findFragment(MainFragment::class.java)!!.start(MyProblemFragment.newInstance())
        TestServer.waitFor { home.findFragment(MyProblemFragment::class.java)?.problemAdapter?.data?.isNotEmpty() == true }
        val page = home.findFragment(MyProblemFragment::class.java)!!
        // The first page holds 10 items.
        assertEquals(10, page.problemAdapter!!.data.size)

        val list = page.mRecyclerView
        val layout = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 5000)
        }
        // the next page fails first: the footer says so, and a tap on it asks for that page again
        TestServer.server.failNext("problem/getProblemList.do", 500)
        // Position 10 is the footer right after the ten rows.
        val failed = { list.findViewHolderForAdapterPosition(10)?.itemView?.findViewById<View>(R.id.load_more_load_fail_view)?.isShown == true }
        // Each poll lays the list out again so the footer gets bound and can show its state.
        TestServer.waitFor { layout(); failed() }
        list.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        // mine() asks the server on every poll, so the target is the current total.
        TestServer.waitFor { layout(); page.problemAdapter!!.data.size == mine() }
        assertEquals(service.getProblemList(mapOf("page" to "1", "pagesize" to "100")).blockingFirst().map { it.id },
                page.problemAdapter!!.data.map { (it as ProblemItemBean).id })
        layout()
        // With every problem loaded, the footer sits at position mine().
        val footer = list.findViewHolderForAdapterPosition(mine())!!.itemView
        // Loading is gone and the end view shown: the short page ended the list.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.load_more_loading_view, R.id.load_more_load_end_view)
                .map { footer.findViewById<View>(it).visibility })
    }
}
