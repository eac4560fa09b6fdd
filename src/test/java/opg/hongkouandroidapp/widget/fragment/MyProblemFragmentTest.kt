package opg.hongkouandroidapp.widget.fragment

import android.view.View
import okhttp3.MultipartBody
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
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
    fun aFullPageLoadsTheNextWhenScrolledToItsEndAndAShortPageEndsTheList() {
        TestServer.login()
        val service = ApiClient.instance.kotlinService
        val mine = { service.getProblemList(mapOf("page" to "1", "pagesize" to "100")).blockingFirst().size }
        while (mine() < 12) {
            service.saveProblem(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("privilegeClassify", "2")
                    .addFormDataPart("description", "路面破损").addFormDataPart("address", "北苑路").build()).blockingFirst()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findFragment(MainFragment::class.java)!!.start(MyProblemFragment.newInstance())
        TestServer.waitFor { home.findFragment(MyProblemFragment::class.java)?.problemAdapter?.data?.isNotEmpty() == true }
        val page = home.findFragment(MyProblemFragment::class.java)!!
        assertEquals(10, page.problemAdapter!!.data.size)

        val list = page.mRecyclerView
        val layout = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 5000)
        }
        layout()
        TestServer.waitFor { page.problemAdapter!!.data.size == mine() }
        layout()
        val footer = list.findViewHolderForAdapterPosition(mine())!!.itemView
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.load_more_loading_view, R.id.load_more_load_end_view)
                .map { footer.findViewById<View>(it).visibility })
    }
}
