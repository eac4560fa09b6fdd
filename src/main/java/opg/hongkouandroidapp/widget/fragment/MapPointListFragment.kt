/*
 * Shows a list of map points in a RecyclerView with a status filter and a time-sort toggle,
 * choosing how rows are drawn from the parent menu id in the arguments. On lazy view init the
 * arguments are read, then the adapter is built from data (which setData may have filled earlier),
 * then the selector and sort button are wired. The selector listener and sort handlers dereference
 * the adapter, so that order matters. Filtering picks lists from the per-status map given to
 * setData, and an empty-or-content placeholder follows whichever list is shown.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.base.module.widget.pagelayout.PageLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_map_point_list.*
import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.GridEventStatusBean
import opg.hongkouandroidapp.bean.kotlin.MapBean
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.bean.kotlin.SensorStatusBean
import opg.hongkouandroidapp.bean.kotlin.StatusBean
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.view.SelectTypeRadioButton
import opg.putuoandroidapp.specify.R

class MapPointListFragment : BaseSupportFragment() {
    companion object {
        /**
         * The bundle must carry a "menuItemBean" parcelable, which initArguments reads with !!.
         */
        fun newInstance(bundle: Bundle?) = MapPointListFragment().apply {
            arguments = bundle
        }
    }

    lateinit var mRecyclerView: RecyclerView
    /**
     * Built on first access to pageLayout and attached to mRecyclerView, so mRecyclerView must be
     * assigned and the fragment attached (context!!) before the first refreshEmptyState call.
     */
    private val pageLayoutLazy = lazy {
        PageLayout.Builder(context!!).attachTo(mRecyclerView).build()
    }

    /**
     * A null or empty list shows the empty page; anything else shows the content.
     */
    private fun refreshEmptyState(data: List<MapBean>?) {
        if (data == null || data.isEmpty()) {
            pageLayout.showEmpty()
        } else {
            pageLayout.showContent()
        }
    }

    /**
     * Full unfiltered list; setData may fill it before the view exists, in which case
     * initRecyclerView uses it.
     */
    var data: List<MapBean>? = null
    /**
     * Lists keyed by status string; the selector listener shows the entry matching the chosen
     * status.
     */
    var statusMap: Map<String, List<MapBean>>? = null
    var adapter: BaseQuickAdapter<MapBean, BaseViewHolder>? = null
    private var menuItem: MenuItemBean? = null
    private var parentMenuId: Int? = null
    var selectFragment: SelectFragment? = null

    private val pageLayout: PageLayout by pageLayoutLazy

    override fun getContentRes() = R.layout.fragment_map_point_list

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initArguments()
        initPlaceholder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the selector built in initSelectRadioGroup; it stays null for menus other than
        // 301 and 431.
        removeFragment(selectFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initPlaceholder() {
    }

    private fun initArguments() {
        menuItem = arguments!!.getParcelable("menuItemBean")
        // getInt yields 0 when the key is absent, which selects the grid-event adapter and hides
        // the selector.
        parentMenuId = arguments!!.getInt("parentMenuId")
        // The adapter must exist before initSelectRadioGroup, whose listeners use adapter!!.
        initRecyclerView()
        initSelectRadioGroup()
    }

    private fun initRecyclerView() {
        // With no data yet, an empty mutable list is used and the placeholder is left as is until
        // setData supplies data.
        if (data == null) {
            data = mutableListOf<MapBean>()
        } else {
            refreshEmptyState(data!!)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Menu 301 gets sensor rows; every other id, including 431 and 0, gets grid-event rows.
        // menuItem!! fails if the arguments lacked "menuItemBean".
        adapter = if (parentMenuId != null && parentMenuId == 301) {
            SensorAdapter(data!!, menuItem!!)
        } else {
            GridEventAdapter(data!!, menuItem!!)
        }
        mRecyclerView.adapter = adapter
    }

    private fun initSelectRadioGroup() {
        if (parentMenuId != null && parentMenuId == 301) {
            // The list is cast to ArrayList so the ALL entry can be inserted at index 0, making it
            // the first choice.
            val sensorStatusList = SensorStatusBean.allOfStatusList() as ArrayList<SelectFragment.ISelectData>
            sensorStatusList.add(0, SensorStatusBean(SensorStatusBean.ALL))

            selectFragment = SelectFragment.newInstance(sensorStatusList)
            select_status.apply {
                bind(selectFragment!!, fragmentManager!!, R.id.select_fragment_container)
            }
        } else if (parentMenuId != null && parentMenuId == 431) {
            val gridEventStatusList = GridEventStatusBean.allOfStatusList() as ArrayList<SelectFragment.ISelectData>
            gridEventStatusList.add(0, GridEventStatusBean(GridEventStatusBean.ALL))

            selectFragment = SelectFragment.newInstance(gridEventStatusList)
            select_status.run {
                bind(selectFragment!!, fragmentManager!!, R.id.select_fragment_container)
            }
        } else {
            // Other menus have no status filter; selectFragment stays null, so no listener is
            // attached below.
            select_type_group.visibility = View.GONE
        }

        selectFragment?.listener = object : SelectFragment.SelectListener {
            override fun onDataSelected(data: SelectFragment.ISelectData) {
                // Every entry offered by the selector must be a StatusBean, as the sensor and
                // grid-event lists built above are.
                data as StatusBean
                select_status.apply {
                    text = data.statusString
                    setArrowDown()
                }
                val map = statusMap
                // Example: with statusMap {"2": [a, b]}, choosing status "2" shows [a, b]. A
                // status that is not a key, or a null map, restores the full data unless the
                // adapter already holds an equal list.
                if (map != null && map.containsKey(data.status)) {
                    adapter!!.setNewData(map[data.status])
                    refreshEmptyState(map[data.status])
                } else if (adapter!!.data != this@MapPointListFragment.data) {
                    adapter!!.setNewData(this@MapPointListFragment.data)
                    refreshEmptyState(this@MapPointListFragment.data)
                }
                selectFragment!!.hide(fragmentManager)
            }
        }

        if (parentMenuId != null && parentMenuId == 301) {
            // The tag holds the next sort direction: "0" sorts ascending on the next click and
            // flips to "1", which sorts descending, so the first click sorts ascending.
            order_by_time.tag = "0"
            order_by_time.text = "安装时间"
            order_by_time.setOnClickListener {
                if (order_by_time.tag == "0") {
                    order_by_time.tag = "1"
                    // Sorts the adapter's current list in place, so a filtered view stays
                    // filtered; lists of zero or one item are left alone.
                    adapter!!.data.run { if (size > 1) sortBy { it.buildTime } }
                } else {
                    order_by_time.tag = "0"
                    adapter!!.data.run { if (size > 1) sortByDescending { it.buildTime } }
                }
                adapter!!.notifyDataSetChanged()
            }
        } else {
            order_by_time.tag = "0"
            // Same toggle as above, keyed on alarmTime for grid-event rows.
            order_by_time.text = "报警时间"
            order_by_time.setOnClickListener {
                if (order_by_time.tag == "0") {
                    order_by_time.tag = "1"
                    adapter!!.data.run { if (size > 1) sortBy { it.alarmTime } }
                } else {
                    order_by_time.tag = "0"
                    adapter!!.data.run { if (size > 1) sortByDescending { it.alarmTime } }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Stores the lists for later. When the adapter already exists, it shows the full list at once
     * and resets the selector label to the ALL status, since any earlier filter no longer applies.
     */
    fun setData(data: List<MapBean>, statusMap: Map<String, List<MapBean>>?) {
        this.data = data
        this.statusMap = statusMap

        if (this.adapter != null) {
            this.adapter!!.setNewData(this.data)
            select_status.setText(GridEventStatusBean.matchStatusString(GridEventStatusBean.ALL))
            refreshEmptyState(data)
        }
    }

    /**
     * Rows for sensor points: address, committee and install time, plus an icon and status label
     * chosen by status.
     */
    class SensorAdapter(data: List<MapBean>, private val menuItem: MenuItemBean) :
        BaseQuickAdapter<MapBean, BaseViewHolder>(R.layout.item_map_point_list, data) {

        override fun convert(helper: BaseViewHolder, item: MapBean) {
            helper.setText(R.id.tv_1, "地址：${item.address ?: ""}")
            helper.setText(R.id.tv_2, "所属居委：${item.committeeName ?: ""}")
            helper.setText(R.id.tv_3, "安装时间：${item.buildTime ?: ""}")

            helper.setText(R.id.tv_title, menuItem.name ?: "")

            // A null status uses icon2 and leaves status_tv unchanged. "0", "1" and "2" map to
            // out, normal and alarm, each with its own icon and colour. Any other value yields an
            // empty icon name.
            val iconString = if (item.status == null) {
                menuItem.icon2
            } else {
                var statusText = ""
                var statusColor = 0
                val icon = if (item.status == "0") {
                    statusText = mContext.getString(R.string.sensor_status_out)
                    statusColor = mContext.resources.getColor(R.color.text_gray)
                    menuItem.iconOut
                } else if (item.status == "1") {
                    statusText = mContext.getString(R.string.sensor_status_normal)
                    statusColor = mContext.resources.getColor(R.color.event_status_zc)
                    menuItem.icon2
                } else if (item.status == "2") {
                    statusText = mContext.getString(R.string.sensor_status_alarm)
                    statusColor = mContext.resources.getColor(R.color.event_status_bjwjd)
                    menuItem.iconAlarm
                } else {
                    ""
                }
                // an unknown status clears the text and colour of a recycled row
                helper.setText(R.id.status_tv, statusText)
                helper.setTextColor(R.id.status_tv, statusColor)
                icon
            }

            // Utils.getImageUrl turns the icon name into a URL, which is loaded into img_head; for
            // an unknown status that name is empty.
            GlideApp.with(mContext)
                .load(Utils.getImageUrl(iconString))
                .into(helper.getView<ImageView>(R.id.img_head)!!)
        }
    }

    /**
     * Rows for grid-event points: address and alarm time, with tv_2 hidden.
     */
    class GridEventAdapter(data: List<MapBean>, private val menuItem: MenuItemBean) :
        BaseQuickAdapter<MapBean, BaseViewHolder>(R.layout.item_map_point_list, data) {

        override fun convert(helper: BaseViewHolder, item: MapBean) {
            helper.setText(R.id.tv_1, "地址：${item.address ?: ""}")
            helper.setVisible(R.id.tv_2, false)
            helper.setText(R.id.tv_3, "报警时间：${item.alarmTime ?: ""}")

            helper.setText(R.id.tv_title, menuItem.name ?: "")

            // Five known statuses each pick their own text, colour and icon. For example, status
            // CS shows the CS text in its colour with iconAlarm, and ZC uses icon1.
            val iconString = if (item.status == null) {
                menuItem.icon2
            } else {
                var statusText = ""
                var statusColor = 0
                val icon = if (item.status == GridEventStatusBean.CZWJA) {
                    statusText = mContext.getString(R.string.event_status_czwja)
                    statusColor = mContext.resources.getColor(R.color.event_status_czwja)
                    menuItem.iconOut
                } else if (item.status == GridEventStatusBean.BJWJD) {
                    statusText = mContext.getString(R.string.event_status_bjwjd)
                    statusColor = mContext.resources.getColor(R.color.event_status_bjwjd)
                    menuItem.icon2
                } else if (item.status == GridEventStatusBean.CS) {
                    statusText = mContext.getString(R.string.event_status_cs)
                    statusColor = mContext.resources.getColor(R.color.event_status_cs)
                    menuItem.iconAlarm
                } else if (item.status == GridEventStatusBean.ZC) {
                    statusText = mContext.getString(R.string.event_status_zc)
                    statusColor = mContext.resources.getColor(R.color.event_status_zc)
                    menuItem.icon1
                } else if (item.status == GridEventStatusBean.JDWCZ) {
                    statusText = mContext.getString(R.string.event_status_jdwcz)
                    statusColor = mContext.resources.getColor(R.color.event_status_jdwcz)
                    menuItem.icon3
                } else {
                    ""
                }
                // an unknown status clears the text and colour of a recycled row
                helper.setText(R.id.status_tv, statusText)
                helper.setTextColor(R.id.status_tv, statusColor)
                icon
            }

            // Loads the chosen icon through Utils.getImageUrl into img_head, as in SensorAdapter.
            GlideApp.with(mContext)
                .load(Utils.getImageUrl(iconString))
                .into(helper.getView<ImageView>(R.id.img_head)!!)
        }
    }
}
