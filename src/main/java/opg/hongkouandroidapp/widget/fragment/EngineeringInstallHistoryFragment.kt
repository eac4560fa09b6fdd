/*
 * Shows a paged list of sensor installation records in a pull-to-refresh RecyclerView, filtered by
 * sensor type and region and sorted by time, and opens a detail screen when a row is tapped. Two
 * selector child fragments share one container and are toggled by radio buttons; they report a
 * choice back through EventBus events that this fragment handles on the main thread. Every load
 * goes through requestData, which reads the current filters and the order tag, builds the query
 * and feeds the adapter. pageNo is the shared cursor: refresh resets it and load-more advances it.
 * Views are wired in onLazyInitView before the first page is requested.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.yokeyword.fragmentation.SupportFragment

import opg.hongkouandroidapp.R.id as ViewIds
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.AreaBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.bean.kotlin.SensorTypeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.widget.adapter.EngineeringInstallHistoryAdapter
import opg.hongkouandroidapp.widget.view.CustomLoadMoreView
import opg.putuoandroidapp.specify.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 传感器安装记录
 */
class EngineeringInstallHistoryFragment : BaseSupportFragment() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mSwipeRefresh: SwipeRefreshLayout

    /**
     * Created in setupRecyclerView and null until then, which is why every use goes through the
     * safe-call operator.
     */
    var adapter: EngineeringInstallHistoryAdapter? = null
        private set
    /**
     * Initial list handed to the adapter when it is constructed; later pages arrive through
     * setNewData and addData.
     */
    private var dataList: MutableList<EngineeringInstallBean> = ArrayList()
    /**
     * Sent with each request and compared with the size of the returned page to detect the last
     * page.
     */
    val pageSize = 10
    /**
     * One-based page cursor: reset to 1 on refresh, incremented before a load-more request, and
     * decremented again if that request fails.
     */
    private var pageNo = 1

    /**
     * The lazy delegates create each selector once, so the same instance is shown, hidden and read
     * for its current selection. getSensorType and getAreaId touch them even before either panel
     * has been opened.
     */
    val selectSensorTypeFragment: SensorType4EngineeringInstallHistoryFragment by lazy { SensorType4EngineeringInstallHistoryFragment.newInstance() }
    val selectRegionFragment: SelectRegion4EngineeringInstallHistoryFragment by lazy { SelectRegion4EngineeringInstallHistoryFragment.newInstance() }

    override fun getContentRes(): Int = R.layout.fragment_engineering_install_history

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration lets onRegionSelect and onSensorTypeSelect receive events; it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The views must be wired first, because requestData reads the order button's tag and uses
        // the adapter.
        initView()
        loadFirstPage()
    }

    private fun setArrowIcon(drawableId: Int, rBtn: RadioButton) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are sized from
        // dimension resources first; the arrow goes in the right-hand slot.
        val drawable = resources.getDrawable(drawableId)
        val w = getContext()!!.resources.getDimensionPixelSize(R.dimen.select_type_arrow_width)
        val h = getContext()!!.resources.getDimensionPixelSize(R.dimen.select_type_arrow_height)
        drawable.setBounds(0, 0, w, h)
        rBtn.setCompoundDrawables(null, null, drawable, null)
    }

    private fun showFragmentInternal(fragment: Fragment){
        fragmentManager!!.beginTransaction().apply {
            // The fragment is added to the shared container on its first show only; later calls
            // just show the existing instance, so its selection is kept.
            if (!fragment.isAdded) {
                add(R.id.select_fragment_container, fragment)
            }
            show(fragment)
        }.commit()
    }

    private fun hideFragmentInternal(fragment: Fragment){
        val transaction = fragmentManager!!.beginTransaction()
        // Does nothing for a selector that was never added, so both click handlers can hide the
        // other panel unconditionally.
        if (fragment.isAdded) {
            transaction.hide(fragment).commit()
        }
    }

    private fun initView() {
        setupRecyclerView()
        setupListeners()
    }

    //region 数据请求相关
    private fun getAreaId(): String {
        // Returns an empty string when no area is chosen; requestData then leaves regionId out of
        // the query.
        return selectRegionFragment.selectedArea?.id ?: ""
    }

    private fun getSensorType(): String {
        return selectSensorTypeFragment.selectedSensorType?.sensorType ?: ""
    }

    private fun getOrder(): String {
        // The tag holds "1" or "0" and is first set in setupListeners, which runs before the first
        // request.
        val rBtnOrder = view!!.findViewById<RadioButton>(ViewIds.order_by_time)
        return rBtnOrder.tag.toString()
    }

    //endregion
    private fun setupListeners(){
        //region 【传感器类型选择相关】
        val rBtnSensorType = view!!.findViewById<RadioButton>(ViewIds.select_sensor_type)
        setArrowIcon(R.drawable.arrow_down, rBtnSensorType)
        // Toggles this panel and its arrow, then closes the region panel and resets its arrow, so
        // only one selector occupies the container at a time.
        view!!.findViewById<RadioButton>(ViewIds.select_sensor_type).setOnClickListener {
            var iconId = -1
            if (!selectSensorTypeFragment.isSupportVisible) {
                showFragmentInternal(selectSensorTypeFragment)
                iconId = R.drawable.arrow_up
            } else {
                hideFragmentInternal(selectSensorTypeFragment)
                iconId = R.drawable.arrow_down
            }
            val rBtnSensorType = view!!.findViewById<RadioButton>(ViewIds.select_sensor_type)
            setArrowIcon(iconId, rBtnSensorType)

            hideFragmentInternal(selectRegionFragment)
            setArrowIcon(R.drawable.arrow_down, view!!.findViewById(ViewIds.select_region))
        }

        //region 【地块选择相关】
        val rBtnRegion = view!!.findViewById<RadioButton>(ViewIds.select_region)
        setArrowIcon(R.drawable.arrow_down, rBtnRegion)
        // Mirror of the sensor-type handler, with the roles of the two panels swapped.
        view!!.findViewById<RadioButton>(ViewIds.select_region).setOnClickListener {
            var iconId = -1
            if (!selectRegionFragment.isSupportVisible) {
                showFragmentInternal(selectRegionFragment)
                iconId = R.drawable.arrow_up
            } else {
                hideFragmentInternal(selectRegionFragment)
                iconId = R.drawable.arrow_down
            }
            val rBtnRegion = view!!.findViewById<RadioButton>(ViewIds.select_region)
            setArrowIcon(iconId, rBtnRegion)

            hideFragmentInternal(selectSensorTypeFragment)
            setArrowIcon(R.drawable.arrow_down, view!!.findViewById(ViewIds.select_sensor_type))
        }

        //region 【排序相关】
        view!!.findViewById<RadioButton>(ViewIds.order_by_time).apply {
            // The initial sort value; getOrder calls toString on this tag, so it must be set
            // before loadFirstPage runs.
            tag = "1"
        }
        view!!.findViewById<RadioButton>(ViewIds.order_by_time).setOnClickListener {
            val tag = view!!.findViewById<RadioButton>(ViewIds.order_by_time).tag
            // Flips the tag between "0" and "1", for example from "1" to "0", then reloads from
            // the first page with the new order.
            if (tag.equals("0"))
                view!!.findViewById<RadioButton>(ViewIds.order_by_time).tag = "1"
            else
                view!!.findViewById<RadioButton>(ViewIds.order_by_time).tag = "0"
            requestData(true)
        }
    }
    //endregion
    private fun setupRecyclerView() {
        adapter = EngineeringInstallHistoryAdapter(R.layout.item_engineering_install_history, dataList)
        adapter?.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter?.setLoadMoreView(CustomLoadMoreView())
        mSwipeRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.cl_red)) //设置刷新的颜色为杀马特红
        //add listeners
        mSwipeRefresh.setOnRefreshListener {
            requestData(true)
        }
        // Fires when the list is scrolled to the load-more footer and requests the next page.
        adapter?.setOnLoadMoreListener({
            requestData(false)
        }, mRecyclerView)

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The item is taken from the adapter's data at the tapped position. The bundle
                // carries the whole record plus its sensorId, and the detail screen is started on
                // the parent, which must be a SupportFragment.
                val item = adapter.data[i] as EngineeringInstallBean
                val bundle = Bundle().apply {
                    putParcelable("engineeringInstallHistoryBean", item)
                    putString("sensorId", item.sensorId)
                }
                (parentFragment as SupportFragment).start(EngineeringInstallDetailFragment.newInstance(bundle))
            }
        }
    }

    private fun loadFirstPage() {
        requestData(true)
    }

    /**
     * Default arguments are evaluated on every call, so refreshes and event handlers always use
     * the current filters and order.
     */
    fun requestData(refresh: Boolean, sensorType: String = getSensorType(), regionId: String = getAreaId(), order: String = getOrder()) {
        if (refresh) {
            pageNo = 1
            // Load-more is switched off while page 1 loads so the footer cannot start a next-page
            // request mid-refresh; a successful response switches it back on.
            adapter?.setEnableLoadMore(false)
        } else {
            pageNo++
        }

        // Empty filters are omitted. Example: a refresh with no filters and order "1" sends
        // pageNo=1, pageSize=10 and order=1 in that order, since LinkedHashMap keeps insertion
        // order.
        val paraMap = LinkedHashMap<String, String>().apply {
            put("pageNo", "$pageNo")
            put("pageSize", "$pageSize")
            if (!TextUtils.isEmpty(sensorType))
                put("sensorType", sensorType)
            if (!TextUtils.isEmpty(regionId))
                put("regionId", regionId)
            if (!TextUtils.isEmpty(order))
                put("order", order)
        }
        ApiClient.instance.kotlinService.getHistoryData(paraMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // The empty-state placeholder is hidden when each request starts and shown
                    // again only if an empty page arrives.
                    view!!.findViewById<LinearLayout>(ViewIds.no_data_layout).visibility = View.GONE
                }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<EngineeringInstallBean>>() {
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // On failure the refresh spinner is stopped, so pull-to-refresh can be
                        // retried; a next page that failed is asked for again from its footer.
                        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                        if (!refresh) {
                            // Undoes the earlier increment so the retry asks for the same page
                            // number.
                            pageNo--
                            adapter?.loadMoreFail()
                        }
                    }

                    override fun onSuccess(t: BaseListBean<EngineeringInstallBean>?) {
                        if (t!!.isSuccess) {
                            if (refresh)
                                adapter?.setNewData(t.Data)
                            else
                                adapter?.addData(t.Data)
                            // A page shorter than pageSize ends paging. For example, 7 rows call
                            // loadMoreEnd, while 10 rows call loadMoreComplete so the next scroll
                            // requests page 2.
                            if (t.Data.isEmpty() || t.Data.size < pageSize) {
                                adapter?.loadMoreEnd(false)
                            } else {
                                adapter?.loadMoreComplete()
                            }
                            if (refresh)
                                adapter?.setEnableLoadMore(true)
                            view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false

                            // This check runs on every successful response, load-more pages
                            // included.
                            if (t.Data.isEmpty())
                                view!!.findViewById<LinearLayout>(ViewIds.no_data_layout).visibility = View.VISIBLE
                        } else {
                            // A refused request ends as a failed one.
                            onFailure(IllegalStateException("请求失败(" + t.RespCode + ")"))
                        }
                    }
                })
    }

    //region Eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegionSelect(areaBean: AreaBean) {
        // The event's bean only supplies the button label; requestData reads the area from the
        // selector fragment through getAreaId. Both panels end up with down arrows.
        hideFragmentInternal(selectRegionFragment)
        requestData(true)
        var iconId = R.drawable.arrow_down
        val rBtnRegion = view!!.findViewById<RadioButton>(ViewIds.select_region)
        setArrowIcon(iconId, rBtnRegion)
        val rBtnSensorType = view!!.findViewById<RadioButton>(ViewIds.select_sensor_type)
        setArrowIcon(iconId, rBtnSensorType)
        view!!.findViewById<RadioButton>(ViewIds.select_region).text = areaBean.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSensorTypeSelect(sensorType: SensorTypeBean) {
        // Same flow as onRegionSelect: the filter value comes from the selector fragment through
        // getSensorType, and the bean supplies only the label.
        hideFragmentInternal(selectSensorTypeFragment)
        requestData(true)
        var iconId = R.drawable.arrow_down
        val rBtnRegion = view!!.findViewById<RadioButton>(ViewIds.select_region)
        setArrowIcon(iconId, rBtnRegion)
        val rBtnSensorType = view!!.findViewById<RadioButton>(ViewIds.select_sensor_type)
        setArrowIcon(iconId, rBtnSensorType)
        view!!.findViewById<RadioButton>(ViewIds.select_sensor_type).text = sensorType.name
    }
    //endregion

    companion object {
        /**
         * Takes no arguments; all state is built in onLazyInitView.
         */
        fun newInstance(): EngineeringInstallHistoryFragment {
            return EngineeringInstallHistoryFragment()
        }
    }
}
