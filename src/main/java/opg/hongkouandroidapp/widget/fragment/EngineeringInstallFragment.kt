/*
 * Hosts two child pages, a QR-code scan page and a history page, in a NoScrollViewPager, with tabs
 * from a SlidingTabLayout. The pager is built in onLazyInitView, after the base class call.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle

import com.flyco.tablayout.SlidingTabLayout

import me.yokeyword.fragmentation.SupportFragment

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter
import opg.hongkouandroidapp.widget.view.NoScrollViewPager
import opg.putuoandroidapp.specify.R

class EngineeringInstallFragment : BaseSupportFragment() {
    //Viewpager
    lateinit var mViewPager: NoScrollViewPager
    //tabLayout
    lateinit var tabLayout: SlidingTabLayout

    private fun setupViewPager() {
        val titles = arrayListOf("二维码扫描", "历史数据")
        // Fragments are matched to titles by index, so both lists must keep the same length and
        // order.
        val fragments = arrayListOf<SupportFragment>(Scan4EngineeringInstallFragment.newInstance(), EngineeringInstallHistoryFragment.newInstance())
        mViewPager.adapter = PagerFragmentAdapter(childFragmentManager, fragments, titles)
        // A limit equal to the page count keeps both pages alive while the user switches tabs.
        mViewPager.offscreenPageLimit = titles.size
        // Called after the adapter is set, because the tabs are built from the pager's adapter and
        // titles.
        tabLayout.setViewPager(mViewPager)
    }

    companion object {
        fun newInstance() = EngineeringInstallFragment()
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_engineering_install
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("工程安装")
        setupViewPager()
    }
}
