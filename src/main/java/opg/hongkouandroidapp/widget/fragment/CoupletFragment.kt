/*
 * Shows a three-column grid of menu items, loaded for a menu id and the stored user id, and opens
 * a screen when the user taps an item. onLazyInitView reads rootMenuId, builds the views and then
 * loads menuId's items; each successful response refills menuItems, the list the adapter was built
 * on. Pull-to-refresh repeats the same load. Taps go to itemClickListener: outside menu 311 it
 * starts a display fragment on the root parent, while under 311 it chooses a screen by the item's
 * menuId and starts it on the direct parent, or launches a separate app.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_couplet.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import opg.putuoandroidapp.specify.R
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.AppUtils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.widget.adapter.MenuAdapter
import opg.hongkouandroidapp.widget.fragment.MapPointDisplayTypeFragment
import opg.hongkouandroidapp.widget.fragment.OrderFragment
import opg.hongkouandroidapp.widget.fragment.ParkingLotFragment
import opg.hongkouandroidapp.widget.fragment.ProblemReportFragment
import opg.hongkouandroidapp.widget.fragment.EngineeringInstallFragment

class CoupletFragment : BaseSupportFragment() {
    override fun getContentRes() = R.layout.fragment_couplet

    @BindView(R.id.mRecyclerView)
    lateinit var mRecyclerView: RecyclerView

    /**
     * Passed to MenuAdapter, so it must be read before setupViews builds the adapter.
     */
    private var rootMenuId: Int? = null
    /**
     * Set on every load; the click listener checks it to choose its branch.
     */
    var menuId: Int? = null
    /**
     * The same list object is given to the adapter and refilled in place on each successful load.
     */
    val menuItems: ArrayList<MenuItemBean> = ArrayList<MenuItemBean>()
    lateinit var menuAdapter: MenuAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Bundle.getInt gives 0 when the key is missing, and arguments must be non-null.
        rootMenuId = arguments!!.getInt("rootMenuId")
        setupViews()

        // Runs after setupViews because the response handlers use menuAdapter and swipeRefresh.
        loadMenuFromArguments()
    }


    private fun loadMenuFromArguments() {

        // Read again on each refresh, so pull-to-refresh always reloads the same menu.
        menuId = arguments!!.getInt("menuId")
        loadMenus(menuId!!)
    }

    private fun loadMenus(menu_id: Int) {
        // Items are requested for the menu id together with the "userId" value stored in SPUtils.
        ApiClient.instance.kotlinService.getAppMenuList(
                menu_id,
                SPUtils.getInstance().getInt("userId"))
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<MenuItemBean>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Stopping the spinner here keeps a failed refresh from spinning forever.
                        swipeRefresh.isRefreshing = false
                    }

                    override fun onNext(beans: BaseListBean<MenuItemBean>?) {
                        // When isSuccess is false the old items stay, but the spinner below still
                        // stops.
                        if (beans!!.isSuccess) {
                            menuItems.clear()
                            menuItems.addAll(beans.Data)
                            // The adapter is handed menuItems again, after the list has been
                            // cleared and refilled.
                            menuAdapter.setNewData(menuItems)
                        }
                        swipeRefresh.isRefreshing = false
                    }
                })
    }

    private fun setupViews() {
        swipeRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.colorPrimary))
        // A pull re-reads menuId and repeats the whole request.
        swipeRefresh.setOnRefreshListener { loadMenuFromArguments() }

        // rootMenuId!! holds because onLazyInitView sets it just before this call.
        menuAdapter = MenuAdapter(R.layout.grid_menu_item, menuItems, rootMenuId!!)
        menuAdapter.openLoadAnimation()

        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.adapter = menuAdapter
        // The listener property is set when the object is built, so it is already non-null here.
        menuAdapter.onItemClickListener = itemClickListener
    }

    /**
     * Every path either assigns both parentFragment and childFragment or returns early; that is
     * what lets the single start call at the end compile.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, i ->

        val childFragment: ISupportFragment
        val parentFragment: SupportFragment

        // Menu 311 dispatches on the tapped item's id; every other menu opens the map point display
        if (menuId != 311) {

                // The tapped item is passed on whole, together with the current menu id as
                // "parentMenuId".
                val item = adapter.data[i] as MenuItemBean

                val extras = Bundle()
                extras.putParcelable("menuItemBean", item)
                extras.putInt("parentMenuId", menuId!!)
                // The child starts on the root parent, not the direct parent; if there is no root
                // parent the tap does nothing.
                parentFragment = (rootParentFragment ?: return@OnItemClickListener) as SupportFragment
                childFragment = MapPointDisplayTypeFragment.newInstance(extras)

        } else {
                val item = adapter.data[i] as MenuItemBean
                // Ids 312, 313, 314 and 397 each start a screen on the direct parent, 405 launches
                // an external app, and any other id is ignored.
                when (item.menuId) {
                    312 -> {
                        parentFragment = this@CoupletFragment.parentFragment as SupportFragment
                        childFragment = ProblemReportFragment.newInstance()
                    }
                    313 -> {
                        parentFragment = this@CoupletFragment.parentFragment as SupportFragment
                        childFragment = OrderFragment.newInstance()
                    }
                    314 -> {
                        val extras = Bundle()
                        // The item's name is passed to ParkingLotFragment as its title.
                        extras.putString("title", item.name)

                        parentFragment = this@CoupletFragment.parentFragment as SupportFragment
                        childFragment = ParkingLotFragment.newInstance(extras)
                    }
                    397 -> {
                        parentFragment = this@CoupletFragment.parentFragment as SupportFragment
                        childFragment = EngineeringInstallFragment.newInstance()
                    }
                    405 -> {
                        // There is no fragment to start here, so the tap returns right after the
                        // launch attempt.
                        openIntelligentApp()
                        return@OnItemClickListener
                    }
                    else -> return@OnItemClickListener
                    }
                }

        // This is reached only after a branch has assigned both values.
        parentFragment.start(childFragment)
    }

    private fun openIntelligentApp() {
        // If the package is not installed, the user gets a toast and nothing is launched.
        if (!AppUtils.isAppInstalled("com.sh3h.intelligent")) {
            Utils.showToast(_mActivity, "应用未安装")
            return
        }
         val bundle = Bundle()
        // The stored "user" value is passed as the "username" extra to the launched activity.
        bundle.putString("username", SPUtils.getInstance().getString("user"))
        AppUtils.launchApp(_mActivity,
                "com.sh3h.intelligent",
                "com.sh3h.intelligent.business.presentation.PresentationActivity",
                bundle)
    }

    companion object {

        /**
         * The bundle must be non-null and should hold "rootMenuId" and "menuId"; a missing key
         * reads as 0.
         */
        fun newInstance(bundle: Bundle?): CoupletFragment {
            val fragment = CoupletFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
