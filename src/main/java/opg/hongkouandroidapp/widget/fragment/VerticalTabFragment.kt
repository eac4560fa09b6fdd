/*
 * Shows a vertical tab bar next to a vertical pager, with one tab and one CoupletFragment page per
 * menu item fetched from the server. On lazy init it first wires the tab and pager listeners so
 * each follows the other's selection. It then requests the menu for the menuId argument and the
 * stored userId, and builds tabs and pages from a successful, non-empty reply. Views are found
 * through a per-view cache that is emptied when the view is destroyed.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import me.yokeyword.fragmentation.SupportFragment
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.widget.view.verticaltab.NoScrollVerticalViewPager
import opg.hongkouandroidapp.widget.view.verticaltab.QTabView
import opg.hongkouandroidapp.widget.view.verticaltab.TabAdapter
import opg.hongkouandroidapp.widget.view.verticaltab.TabView
import opg.hongkouandroidapp.widget.view.verticaltab.VerticalTabLayout

class VerticalTabFragment : BaseSupportFragment() {

    private var viewCache: HashMap<Int, View?>? = null
    private val pageScaleX = 0.75f
    private val pageScaleY = 0.75f

    companion object {
        fun newInstance(bundle: Bundle?): VerticalTabFragment {
            VerticalTabFragment().also {
                it.arguments = bundle
                return it
            }
        }
    }

    /**
     * Every position gets no icon and a badge of 0, so only the item name, at size 12, varies
     * between tabs.
     */
    inner class MyTabAdapter(private val menuItems: List<MenuItemBean>) : TabAdapter {

        override fun getCount(): Int = menuItems.size

        override fun getIcon(position: Int): QTabView.TabIcon? {
            return null
        }

        override fun getBadge(position: Int): Int {
            return 0
        }

        override fun getTitle(position: Int): QTabView.TabTitle {
            return QTabView.TabTitle.Builder(this@VerticalTabFragment.context)
                    .setContent(menuItems[position].name)
                    .setTextSize(12)
                    .setTextColor(resources.getColor(opg.putuoandroidapp.specify.R.color.colorPrimary),
                            resources.getColor(opg.putuoandroidapp.specify.R.color.text_gray))
                    .build()
        }

        override fun getBackground(position: Int): Int {
            return opg.putuoandroidapp.specify.R.drawable.bg_vertical_tab_item
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions its fragment manager does not already
     * hold, so the list must keep the same order as the tabs.
     */
    inner class PagerFragmentAdapter(fm: FragmentManager?, private val fragments: ArrayList<SupportFragment>?) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }
    }

    /**
     * 绑定指标
     */
    private fun setupTabs(list:List<MenuItemBean>) {
        val verticalTabLayout = getCachedView(R.id.vertical_tab_layout) as VerticalTabLayout
        verticalTabLayout.setTabAdapter(MyTabAdapter(list))

        val fragmentList = ArrayList<SupportFragment>()
        for(bean in list){
            val bundle = Bundle()
            // Each page gets the rootMenuId of this fragment plus its own item's menuId and name;
            // with three items this gives three tabs and three pages at positions 0 to 2.
            bundle.putInt("rootMenuId",arguments!!.getInt("rootMenuId"))
            bundle.putInt("menuId",bean.menuId)
            bundle.putString("title",bean.name)
            fragmentList.add(CoupletFragment.newInstance(bundle))
        }

        val viewPager = getCachedView(R.id.vertical_viewpager) as NoScrollVerticalViewPager
        viewPager.adapter = PagerFragmentAdapter(childFragmentManager, fragmentList)
        // A limit equal to the page count keeps every page within range of any current page, so
        // switching tabs never destroys a page.
        viewPager.offscreenPageLimit = fragmentList.size
    }

    /**
     * 绑定监听
     */
    private fun bindListeners() {
        val verticalTabLayout = getCachedView(R.id.vertical_tab_layout) as VerticalTabLayout
        verticalTabLayout.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView, position: Int) {
                val viewPager = getCachedView(R.id.vertical_viewpager) as NoScrollVerticalViewPager
                // Tab selection and page selection each update the other, which keeps the bar and
                // the pager in step whichever one changes.
                viewPager.currentItem = position
            }

            override fun onTabReselected(tab: TabView, position: Int) {
            }
        })

        val viewPager = getCachedView(R.id.vertical_viewpager) as NoScrollVerticalViewPager
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageSelected(arg0: Int) {
                val verticalTabLayout = getCachedView(R.id.vertical_tab_layout) as VerticalTabLayout
                verticalTabLayout.setTabSelected(arg0)
            }
        })
    }

    /**
     * 加载主菜单栏
     */
    private fun loadMenuItems(id:Int){
        val observable = ApiClient.instance.kotlinService
                .getAppMenuList(id,SPUtils.getInstance().getInt("userId"))
                .compose(NetworkScheduler.compose())
        // The request is disposed when the view is destroyed, so a late response does not touch a
        // missing view; lazy init loads again for a new view.
        observable.bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .subscribe(object : ApiObserver<BaseListBean<MenuItemBean>>(){

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onNext(datas:BaseListBean<MenuItemBean>?) {
                        val menuItems = datas!!.Data
                        // A failed reply, a null list or an empty list leaves the tab bar and
                        // pager without items.
                        if(datas.isSuccess && menuItems!=null && menuItems.size>0){
                            setupTabs(menuItems)
                        }
                    }
                })

    }

    /**
     * Returns null while the fragment has no view. A lookup that finds nothing is stored as null,
     * so the next call searches again.
     */
    fun getCachedView(id : Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * The layout must contain vertical_tab_layout and vertical_viewpager, because getCachedView
     * casts both without checks.
     */
    override fun getContentRes(): Int = opg.putuoandroidapp.specify.R.layout.fragment_city_incident

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        // Listeners are attached before the request because setupTabs only sets adapters and adds
        // no listeners.
        bindListeners()
        loadMenuItems(arguments!!.getInt("menuId"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops a recreated view from receiving views that belong to the
        // destroyed one.
        clearViewCache()
    }
}
