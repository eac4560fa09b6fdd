/*
 * Sets up the app's home screen, with a swipeable tab pager, a side drawer holding the user's
 * profile and menu entries, and a one-shot location lookup that names the page. After the activity
 * is created, the app list request builds the pages. It fills the parallel lists `fragments` and
 * `titles`, which the pager adapter and tab strip then read by the same index. The profile request
 * runs on load and again every time the drawer opens. The location client is started once, stops
 * at the first non-empty address, and is also stopped in `onStop` and released with the view.
 */
package opg.hongkouandroidapp.widget.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindArray
import butterknife.BindView
import butterknife.OnClick

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.flyco.tablayout.SlidingTabLayout
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

import me.yokeyword.fragmentation.SupportFragment

import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.AppListBean
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.CodeResultBean
import opg.hongkouandroidapp.bean.kotlin.UserBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.view.LoginActivity
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter
import opg.hongkouandroidapp.widget.view.NoScrollViewPager
import opg.putuoandroidapp.specify.R

@SuppressLint("NewApi")
class MainFragment : BaseSupportFragment(), TabLayout.OnTabSelectedListener, AMapLocationListener {

    @BindView(R.id.viewPager)
    lateinit var mViewPager: NoScrollViewPager
    @BindView(R.id.tabLayout)
    lateinit var tabLayout: SlidingTabLayout
    @BindView(R.id.drawerLayout)
    lateinit var mDrawer: DrawerLayout
    private var drawerToggle: ActionBarDrawerToggle? = null
    @BindView(R.id.img_account)
    lateinit var accountImage: ImageView
    @BindView(R.id.tv_name)
    lateinit var nameTv: TextView
    @BindView(R.id.tv_phone)
    lateinit var phoneTv: TextView
    @BindView(R.id.credits_tv)
    lateinit var creditsTv: TextView
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    @BindArray(R.array.Home) lateinit var homeArr: Array<String>

    /**
     * Index of the page currently shown, so `onTabSelected` knows which fragment to hide.
     */
    private var selectedPosition: Int = 0
    override fun getContentRes(): Int {
        return R.layout.fragment_main
    }

    private fun loadData() {
        loadAppList()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // Bound to the fragment lifecycle, so a reply that arrives after teardown does not touch
        // the bound views.
        ApiClient.instance.kotlinService.getMyInfo().compose(NetworkScheduler.compose()).bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeResultBean<UserBean>>>() {
                    override fun onSuccess(bean: BaseBean<CodeResultBean<UserBean>>?) {
                        // The profile views change only on a successful reply that carries a user
                        // object, so a failed call leaves the previous values on screen.
                        if (bean!!.isSuccess && bean.Data.resultObject !=null) {
                            GlideApp.with(context!!).load(bean.Data.resultObject.photoUrl).placeholder(R.mipmap.ic_user).error(R.mipmap.ic_user).transform(CircleCrop()).into(accountImage)
                            phoneTv.text = bean.Data.resultObject.telephone
                            nameTv.text = bean.Data.resultObject.realName
                            creditsTv.text = "${bean.Data.resultObject.credits}分"
                        }

                    }
                })
    }

    private fun loadAppList() {
        // The request uses the stored `userId` and is dropped once the fragment reaches DESTROY.
        ApiClient.instance.kotlinService.getAppList(SPUtils.getInstance().getInt("userId")).compose(NetworkScheduler.compose()).bindUntilEvent(this,FragmentEvent.DESTROY).subscribe(object : ApiObserver<BaseListBean<AppListBean>>() {
            override fun onSuccess(bean: BaseListBean<AppListBean>?) {
                if(bean!!.isSuccess){
                    // Pages are built only while no `StatisticsFragment` is among this fragment's
                    // fragments, which stops a later reply from adding a second set of pages.
                    if(findFragment(StatisticsFragment::class.java)==null){
                        addTabTitles(bean.Data)
                        // Page 0 is always StatisticsFragment and page 1 HomeFragment, matching the
                        // "首页" and 任务 titles that addTabTitles puts first, and UserFragment (我的)
                        // is the last. Three menus give six titles and six pages, kept index-aligned.
                        fragments?.add(StatisticsFragment.newInstance())
                        fragments?.add(HomeFragment())
                        for (menu in bean.Data) {
                            val bundle = Bundle()
                            bundle.putInt("menuId", menu.menuId)
                            bundle.putString("title", menu.name)
                            bundle.putInt("rootMenuId", menu.menuId)
                            // A menu whose `isSubnode` is "0" gets a `VerticalTabFragment`, and
                            // any other value gets a `CoupletFragment`. Both receive the same
                            // bundle, with `menuId` also passed as `rootMenuId`.
                            if ("0" == menu.isSubnode) {
                                fragments?.add(VerticalTabFragment.newInstance(bundle))
                            } else {
                                fragments?.add(CoupletFragment.newInstance(bundle))
                            }
                        }
                        fragments?.add(UserFragment())
                        mViewPager.adapter = PagerFragmentAdapter(childFragmentManager, fragments, titles)
                        // The limit equals the page count, so every page is kept alive rather than
                        // rebuilt when it scrolls out of view.
                        mViewPager.offscreenPageLimit = fragments!!.size
                        tabLayout.setViewPager(mViewPager)
                    }
                }

            }
        })
    }

    /**
     * Pager pages, index-aligned with `titles` and also indexed by tab position in
     * `onTabSelected`.
     */
    private var fragments: ArrayList<SupportFragment>? = ArrayList()

    private var titles: ArrayList<String>? = ArrayList()


    private fun setupDrawer() {
        // The toggle refreshes the profile on every drawer open, so changes made in the screens
        // opened from the drawer show up next time.
        drawerToggle = object : ActionBarDrawerToggle(activity, mDrawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                loadUserInfo()
            }
        }
        // Matches the toggle's indicator to the drawer's current open or closed state before it
        // starts listening.
        drawerToggle?.syncState()
        mDrawer.setDrawerListener(drawerToggle)
    }

    @OnClick(R.id.layout_user, R.id.layout_real, R.id.layout_account, R.id.layout_jiedan, R.id.layout_about, R.id.layout_sc)
    fun itemClick(view: View) {
        // The drawer closes before any branch, so it is shut even when only a toast follows.
        mDrawer.closeDrawer(Gravity.LEFT)
        val fragment: BaseSupportFragment
        // Of the six bound ids, three open a screen. `layout_sc` shows one toast, and
        // `layout_real` and `layout_account` fall into the `else` branch and show the other.
        when (view.id) {
            R.id.layout_jiedan -> fragment = MyOrderFragment.newInstance()
            R.id.layout_about -> fragment = AboutFragment.newInstance()
            R.id.layout_user -> fragment = AccountFragment.newInstance()
            R.id.layout_sc ->{
                Utils.showToast(context!!.applicationContext,"敬请期待")
                return
            }
            else -> {
                Utils.showToast(context!!.applicationContext, "功能开发中")
                return
            }
        }
        start(fragment)
    }

    @OnClick(R.id.btn_loginout)
    fun loginout() {
        logout()
    }

    private fun logout() {
        val intent = Intent(getActivity(), LoginActivity::class.java)
        // Together, these flags start the login screen as a new task and clear the current task,
        // so Back cannot return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Removes the stored password, login flag, area, user id and name before leaving.
        SPUtils.getInstance().remove("psw")
        SPUtils.getInstance().remove("isLogin")
        SPUtils.getInstance().remove("areaId")
        SPUtils.getInstance().remove("userId")
        SPUtils.getInstance().remove("realName")
        startActivity(intent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadData()
        // Requests a high-accuracy fix every 2000 ms until `onLocationChanged` receives an
        // address.
        locationClient = AMapLocationClient(context)
        locationOption = AMapLocationClientOption()
        locationClient?.setLocationListener(this)
        locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        locationOption?.setInterval(2000L)
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()


    }

    private var lastBackPressTime: Long = 0
    private val exitInterval = 2000L


    // A second back press within exitInterval finishes the activity
    override fun onBackPressedSupport(): Boolean {
        // Back is handled in order: close the drawer, else pop a pushed screen, else run the
        // double-press exit check. It returns true in every case, so the activity's own back
        // handling never runs.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START)
        } else {
            if (activity!!.supportFragmentManager.backStackEntryCount > 1) {
                pop()
            } else {
                // Example: a press at t=1000 records the time and shows the toast. A press at
                // t=2500 is 1500 ms later, under 2000, so the activity finishes. A press at t=3500
                // instead would be 2500 ms later and start a new window.
                if (System.currentTimeMillis() - lastBackPressTime < exitInterval) {
                    activity!!.finish()
                } else {
                    lastBackPressTime = System.currentTimeMillis()
                    Utils.showToast(activity!!.applicationContext, R.string.press_again_exit)
                }
            }
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The client onActivityCreated made for this view is released with it.
        locationClient?.onDestroy()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Shows the newly picked page and hides the last one. For example, with `selectedPosition`
        // 0 and tab 2 picked, `fragments[2]` is shown, `fragments[0]` is hidden, and
        // `selectedPosition` becomes 2.
        showHideFragment(fragments!![tab!!.position],fragments!![selectedPosition] )
        selectedPosition = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    override fun onLocationChanged(location: AMapLocation?) {
        // A fix with an empty address is ignored and the client keeps polling. The first non-empty
        // address becomes the page title and ends the updates.
        if (!TextUtils.isEmpty(location!!.address)) {
            setPageTitle(location.address)
            locationClient?.stopLocation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Updates are only started in `onActivityCreated`, so once stopped here they do not resume
        // when the fragment returns.
        locationClient?.stopLocation()
    }


    companion object {

        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The listener is set again each time the fragment becomes visible. The back button
        // toggles the drawer instead of navigating back.
        pageBack?.setOnClickListener{
            if(mDrawer.isDrawerOpen(GravityCompat.START)){
                mDrawer.closeDrawer(GravityCompat.START)
            }else{
                mDrawer.openDrawer(GravityCompat.START)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDrawer()
    }

    /**
     * Titles go in the same order the pages are added in `loadAppList`: the fixed first title,
     * `homeArr[1]`, one per menu name, then `homeArr[3]`.
     */
    fun addTabTitles(itemList: List<AppListBean>) {
        titles?.add("首页")
        titles?.add(homeArr[1])
        for (bean in itemList) {
            titles?.add(bean.name)
        }
        titles?.add(homeArr[3])
    }

    fun scan() {
        start(ScanFragment.newInstance())
    }

    fun search() {
        start(SearchFragment.newInstance())
    }
}
