/*
 * Feeds a ViewPager with prebuilt SupportFragments, taking each page title from the parallel title
 * list.
 */
package opg.hongkouandroidapp.widget.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import me.yokeyword.fragmentation.SupportFragment
import java.util.ArrayList

/**
 * <pre>
 * @desc    :Fragment适配器
</pre> *
 */

class PagerFragmentAdapter//在这里存入fragment
    (fm: FragmentManager?, private val fragments: ArrayList<SupportFragment>?, private val mTitles: ArrayList<String>?) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        // The page count comes from the title list, so fragments needs at least as many entries as
        // mTitles, in the same order.
        return mTitles!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles!![position]
    }

}
