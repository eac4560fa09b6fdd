/*
 * Runs a statistics screen with three parts: a horizontal, snapping row of sensor cards, an
 * event-count block for the selected card, and a line chart of flow in and out. onLazyInitView
 * sets up the views first and then calls loadAllData, which starts the sensor list request and the
 * flow request independently of each other. When the sensor list arrives it fills the adapter and
 * loads event counts for mSelectedPosition. Each time scrolling stops on a different card, the
 * selection changes and the counts are loaded again. A PageLayout overlay on the event block shows
 * loading, empty, error or content, and the card elevation marks the selection.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.base.module.widget.pagelayout.PageLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.StatisticsEventHanleBean
import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowAndCommission
import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowListBean
import opg.hongkouandroidapp.bean.kotlin.StatisticsSensorBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utilslibrary.util.SizeUtils
import opg.hongkouandroidapp.widget.chart.MyAxisValueFormatter
import opg.hongkouandroidapp.widget.chart.StatisticsFlowLineChartMarkerView
import opg.hongkouandroidapp.widget.chart.StatisticsFlowXAxisValueFormatter
import opg.putuoandroidapp.specify.R
import opg.hongkouandroidapp.R as AppR

@Suppress("DEPRECATION")
class StatisticsFragment : BaseSupportFragment() {
    /**
     * Assigned in setupRecyclerView; loadSensorList reads it through resetCardElevation, so view
     * setup must run before any load.
     */
    lateinit var mLinearLayoutManager: LinearLayoutManager
    lateinit var mLinearSnapHelper: LinearSnapHelper
    /**
     * Built in setupLineChart around the chart; showFlowChart later gives it the output-series
     * entries to label the x axis.
     */
    lateinit var mlineCharAxisValueFormatter: StatisticsFlowXAxisValueFormatter
    /**
     * Index of the card whose event counts are shown. It starts at 0, changes when scrolling
     * settles on another card, and goes back to 0 when a new list is too short for it.
     */
    var mSelectedPosition = 0
    /**
     * Created from the first non-null list; later lists replace its data in place.
     */
    var mSensorStatisticsAdapter: SensorStatisticsAdapter? = null
        private set
    /**
     * Created lazily by getPageLayout on first use.
     */
    private var mPageLayout: PageLayout? = null

    /**
     * One formatter shared by the left axis, the marker view, the event count texts and the card
     * counts.
     */
    val valueFormatter = MyAxisValueFormatter()

    companion object {
        fun newInstance(): StatisticsFragment {
            return StatisticsFragment()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_statistics
    }

    /**
     * initViews must come first, because loadAllData reaches lateinit fields that initViews
     * assigns.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initViews()
        loadAllData()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Created once and sized to the event statistics block it covers
    private fun getPageLayout() : PageLayout {
        if(mPageLayout == null) {
            mPageLayout = PageLayout.Builder(context!!)
                .attachTo(view!!.findViewById<LinearLayout>(AppR.id.layout_statistics_event))
                .build()

            val params = mPageLayout!!.layoutParams
            // The height is copied once, on the first call; later changes to the block's height
            // are not applied to the overlay.
            params.height = view!!.findViewById<LinearLayout>(AppR.id.layout_statistics_event).height
            mPageLayout!!.layoutParams = params

            mPageLayout!!.setBackgroundColor(context!!.resources.getColor(R.color.white))
        }
        return mPageLayout!!
    }

    private fun initViews() {
        view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).setColorSchemeColors(context!!.resources.getColor(R.color.colorPrimary))

        // A pull reloads both the sensor list and the flow chart; the spinner is stopped in the
        // request callbacks.
        view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).setOnRefreshListener { loadAllData() }
        setupRecyclerView()

        setupLineChart()
    }

    private fun setupRecyclerView() {
        mLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(AppR.id.recyclerView).layoutManager = mLinearLayoutManager

        mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper.attachToRecyclerView(view!!.findViewById<RecyclerView>(AppR.id.recyclerView))

        // One-shot listener: once the view at position 0 is attached it raises that card and
        // removes itself, so the first selection is marked without any scrolling.
        view!!.findViewById<RecyclerView>(AppR.id.recyclerView).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (mLinearLayoutManager.getPosition(view) == 0) {
                    this@StatisticsFragment.view!!.findViewById<RecyclerView>(AppR.id.recyclerView).removeOnChildAttachStateChangeListener(this)
                    raiseCard(view as CardView)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        view!!.findViewById<RecyclerView>(AppR.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // While snapping (SETTLING), every visible card is flattened. When scrolling stops
                // (IDLE), the first fully visible card is raised, and if it differs from the
                // current selection its event counts are loaded.
                when(newState){
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        resetCardElevation(mLinearLayoutManager)
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val position = findFirstCompletelyVisiblePosition(mLinearLayoutManager)
                        // If no card is fully visible, the selection and the elevation stay as
                        // they are.
                        if (position == RecyclerView.NO_POSITION) {
                            return
                        }

                        elevateCardAt(mLinearLayoutManager, position)
                        if (mSelectedPosition != position) {
                            mSelectedPosition = position

                            // The code is null when no adapter exists yet or the index has no
                            // item, and it is sent as null.
                            val code = mSensorStatisticsAdapter?.getItem(mSelectedPosition)?.code
                            loadEventStatistics(code)
                        }
                    }
                }
            }
        })
    }

    private fun setupLineChart() {
        view!!.findViewById<LineChart>(AppR.id.line_chart).setDragEnabled(true)

        // Empty at first; the showNoData call at the end of this method sets the real tip.
        view!!.findViewById<LineChart>(AppR.id.line_chart).setNoDataText("")
        view!!.findViewById<LineChart>(AppR.id.line_chart).setDrawGridBackground(false)
        view!!.findViewById<LineChart>(AppR.id.line_chart).setTouchEnabled(false)
        view!!.findViewById<LineChart>(AppR.id.line_chart).setScaleEnabled(false)
        view!!.findViewById<LineChart>(AppR.id.line_chart).setPinchZoom(false)

        mlineCharAxisValueFormatter = StatisticsFlowXAxisValueFormatter(view!!.findViewById<LineChart>(AppR.id.line_chart))

        val xAxis = view!!.findViewById<LineChart>(AppR.id.line_chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.text_gray)
        xAxis.setDrawAxisLine(false)
        // X values are list indexes, so a granularity of 1 allows at most one label per point,
        // with about 7 labels in total.
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        xAxis.axisMinimum = 0f
        xAxis.valueFormatter = mlineCharAxisValueFormatter
        xAxis.setDrawGridLines(true)


        val axisLeft = view!!.findViewById<LineChart>(AppR.id.line_chart).axisLeft
        // Asks for 8 labels without forcing the exact count.
        axisLeft.setLabelCount(8, false)
        axisLeft.valueFormatter = valueFormatter
        axisLeft.textColor = resources.getColor(R.color.text_gray)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // Leaves 15 percent of headroom above the highest value.
        axisLeft.spaceTop = 15f
        // Starts at 0 here; showFlowChart changes it to -0.1 once data is drawn.
        axisLeft.axisMinimum = 0f
        axisLeft.setDrawGridLines(true)

        view!!.findViewById<LineChart>(AppR.id.line_chart).axisRight.isEnabled = false

        val legend = view!!.findViewById<LineChart>(AppR.id.line_chart).legend
        legend.form = Legend.LegendForm.LINE
        legend.textColor = resources.getColor(R.color.text_gray)
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)


        // The description later shows the unit text and is placed at (50dp, 16dp), converted to
        // pixels.
        view!!.findViewById<LineChart>(AppR.id.line_chart).description.isEnabled = true
        val desc = Description()
        desc.textColor = axisLeft.textColor
        desc.textSize = 10f
        desc.setPosition(SizeUtils.dpToPx(50f), SizeUtils.dpToPx(16f))
        view!!.findViewById<LineChart>(AppR.id.line_chart).description = desc

        val markerView = StatisticsFlowLineChartMarkerView(context, valueFormatter)
        markerView.setChartView(view!!.findViewById<LineChart>(AppR.id.line_chart))
        view!!.findViewById<LineChart>(AppR.id.line_chart).marker = markerView

        // The chart shows the no-data tip until the flow response arrives.
        showNoData(view!!.findViewById<LineChart>(AppR.id.line_chart))
    }

    /**
     * The two requests run independently, so their responses may arrive in either order.
     */
    private fun loadAllData() {
        loadSensorList()
        loadFlowAndCommission()
    }

    private fun loadSensorList() {
        // Flattens the visible cards before the new list is loaded; on the first call no items are
        // visible, so it returns early.
        resetCardElevation(mLinearLayoutManager)
        // The overlay shows loading over the event block until event counts or an error arrive.
        getPageLayout().showLoading()

        ApiClient.instance.kotlinService
            .getSensorActive()
            .compose(NetworkScheduler.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object: ApiObserver<BaseListBean<StatisticsSensorBean>>(){
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).isRefreshing = false
                    getPageLayout().showError()
                }

                override fun onNext(t: BaseListBean<StatisticsSensorBean>) {

                    setSensorList(t.Data)
                    // A null or empty list leaves no event request to stop the spinner, so it is
                    // stopped here and the overlay shows empty.
                    if(t.Data == null || t.Data!!.isEmpty()){
                        getPageLayout().showEmpty()
                        view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).isRefreshing = false
                    }

                    // A list that no longer reaches the selected card selects the first one again.
                    if(t.Data != null && t.Data!!.size <= mSelectedPosition) mSelectedPosition = 0
                    // After the reset this fails only for a null or empty list. For example, with
                    // 3 items and a selection of 5, the selection becomes 0 and item 0's counts
                    // are loaded.
                    if(t.Data != null && t.Data!!.size > mSelectedPosition) {
                        loadEventStatistics(t.Data!![mSelectedPosition].code)
                    }
                }
            })
    }

    private fun loadFlowAndCommission() {

        ApiClient.instance.kotlinService
            .getTb()
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object: ApiObserver<BaseBean<StatisticsFlowAndCommission>>(){
                // On error the chart keeps whatever it showed before.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onNext(t: BaseBean<StatisticsFlowAndCommission>) {
                    // A missing body shows the no-data tip; otherwise the flow's own unit and data
                    // are drawn.
                    if(t.Data == null) {
                        showFlowChart("", null)
                    } else {
                        showFlowChart(t.Data!!.flow.unit, t.Data!!.flow)
                    }
                }
            })
    }

    /**
     * Shows loading as the request starts, and stops the refresh spinner when the request ends in
     * any way, including error or disposal.
     */
    private fun loadEventStatistics(code: String?){
        ApiClient.instance.kotlinService
            .getNewEventHandleSys(code)
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .doOnSubscribe { getPageLayout().showLoading() }
            .doFinally { view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).isRefreshing = false }
            .subscribe(object : ApiObserver<BaseBean<StatisticsEventHanleBean>>() {
                override fun onNext(t: BaseBean<StatisticsEventHanleBean>) {
                    showEventStatistics(t.Data)

                    // doFinally has not run yet during onNext, so this is true only for a user
                    // pull. In that case the selected card, flattened by loadSensorList, is raised
                    // again.
                    if (view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).isRefreshing) {
                        elevateCardAt(mLinearLayoutManager, mSelectedPosition)
                    }
                    getPageLayout().showContent()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view!!.findViewById<SwipeRefreshLayout>(AppR.id.swipeRefresh).isRefreshing = false
                    getPageLayout().showError()
                }
            })
    }

    /**
     * Each group updates its texts only when present; a missing group leaves the previous numbers
     * on screen.
     */
    private fun showEventStatistics(statisticsEventHanleBean: StatisticsEventHanleBean) {
        statisticsEventHanleBean.today?.let {
            view!!.findViewById<TextView>(AppR.id.event_statistics_today).text = valueFormatter.formatNumber(it.total)
            view!!.findViewById<TextView>(AppR.id.event_statistics_today_finish).text = valueFormatter.formatNumber(it.stop)
        }

        statisticsEventHanleBean.all?.let {
            view!!.findViewById<TextView>(AppR.id.event_statistics_all).text = valueFormatter.formatNumber(it.total)
            view!!.findViewById<TextView>(AppR.id.event_statistics_not_receiving).text = valueFormatter.formatNumber(it.bjwjd)
            view!!.findViewById<TextView>(AppR.id.event_statistics_no_disposes).text = valueFormatter.formatNumber(it.jdwcz)
            view!!.findViewById<TextView>(AppR.id.event_statistics_disposed).text = valueFormatter.formatNumber(it.czwja)
            view!!.findViewById<TextView>(AppR.id.event_statistics_finish).text = valueFormatter.formatNumber(it.ybj)
            view!!.findViewById<TextView>(AppR.id.event_statistics_timeout).text = valueFormatter.formatNumber(it.cs)
        }
    }

    /**
     * A null flowList shows the no-data tip. Otherwise the chart is cleared and rebuilt with an
     * input series and an output series.
     */
    private fun showFlowChart(unit: String?, flowList: StatisticsFlowListBean?) {
        if (flowList == null) {
            showNoData(view!!.findViewById<LineChart>(AppR.id.line_chart))
            return
        }
        view!!.findViewById<LineChart>(AppR.id.line_chart).clear()
        // A null unit keeps the marker unit and description text from the previous draw.
        unit?.let {
            (view!!.findViewById<LineChart>(AppR.id.line_chart).getMarker() as StatisticsFlowLineChartMarkerView).setUnit(unit)
            view!!.findViewById<LineChart>(AppR.id.line_chart).description.text = "单位:" + unit
        }

        // X is the index in the list and Y is total; each bean is attached to its entry so other
        // code can read it back.
        val valuesIn = ArrayList<Entry>()
        flowList.inData?.let {
            for (i in it.indices) {
                val entry = it[i]
                valuesIn.add(Entry(i.toFloat(), entry.total.toFloat(), entry))
            }
        }

        val valuesOut = ArrayList<Entry>()
        flowList.outData?.let {
            for (i in it.indices) {
                val entry = it[i]
                valuesOut.add(Entry(i.toFloat(), entry.total.toFloat(), entry))
            }
        }
        // Only the output entries feed the x-axis labels; both series share the same index
        // positions.
        mlineCharAxisValueFormatter.setEntries(valuesOut)

        // Input series drawn in light blue and output series in light orange, both on the left
        // axis, with values printed at each point.
        val inSet = LineDataSet(valuesIn, "流量输入")
        inSet.axisDependency = YAxis.AxisDependency.LEFT
        inSet.color = ContextCompat.getColor(context!!, android.R.color.holo_blue_light)
        inSet.setCircleColor(inSet.color)
        inSet.lineWidth = 1f
        inSet.circleRadius = 3f
        inSet.fillColor = inSet.color
        inSet.setDrawCircleHole(false)
        inSet.setDrawValues(true)
        inSet.valueTextSize = 10f

        val outSet = LineDataSet(valuesOut, "流量输出")
        outSet.axisDependency = YAxis.AxisDependency.LEFT
        outSet.color = ContextCompat.getColor(context!!, android.R.color.holo_orange_light)
        outSet.setCircleColor(outSet.color)
        outSet.lineWidth = 1f
        outSet.circleRadius = 3f
        outSet.setDrawCircleHole(false)
        outSet.fillColor = outSet.color
        outSet.setDrawValues(true)
        outSet.valueTextSize = 10f

        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        dataSets.add(inSet)
        dataSets.add(outSet)

        val lineData = LineData(dataSets)
        lineData.setValueTextColor(resources.getColor(R.color.text_gray))

        view!!.findViewById<LineChart>(AppR.id.line_chart).data = lineData
        // Puts the axis floor just below zero so points with a total of 0 are not drawn on the
        // bottom edge.
        view!!.findViewById<LineChart>(AppR.id.line_chart).axisLeft.axisMinimum = -0.1f
        view!!.findViewById<LineChart>(AppR.id.line_chart).invalidate()
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when no item is fully visible.
     */
    fun findFirstCompletelyVisiblePosition(mLineManager: LinearLayoutManager): Int {
        return mLineManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * A null list is ignored. The first list creates the adapter and attaches it to the
     * RecyclerView; later lists are passed to replaceData.
     */
    fun setSensorList(list: List<StatisticsSensorBean>?) {
        if (list == null) {
            return
        }
        if(mSensorStatisticsAdapter == null) {
            mSensorStatisticsAdapter = SensorStatisticsAdapter(list)
            view!!.findViewById<RecyclerView>(AppR.id.recyclerView).adapter = mSensorStatisticsAdapter
        }
        else{
            mSensorStatisticsAdapter?.replaceData(list)
        }
    }

    /**
     * Flattens every card from the first to the last visible position. It returns early when
     * either position is negative, which happens when no items are laid out. Each item view is
     * cast to CardView.
     */
    fun resetCardElevation(mLineManager: LinearLayoutManager) {
        val startPosition = mLineManager.findFirstVisibleItemPosition()
        if (startPosition < 0) {
            return
        }

        val endPosition = mLineManager.findLastVisibleItemPosition()
        if (endPosition < 0) {
            return
        }

        if (startPosition > endPosition) {
            return
        }

        for (i in startPosition..endPosition) {
            val view = getViewAtPosition(mLineManager, i) as CardView
            view.cardElevation = 0f
        }
    }

    /**
     * Does nothing when the position has no attached child, for example after it scrolled out of
     * view.
     */
    fun elevateCardAt(mLineManager: LinearLayoutManager, position: Int) {
        val cardView = getViewAtPosition(mLineManager, position)
        if (cardView != null) {
            raiseCard(cardView as CardView)
        }
    }

    // Looks the view up by its index relative to the first visible item
    fun getViewAtPosition(mLineManager: LinearLayoutManager, position: Int): View? {
        val startPosition = mLineManager.findFirstVisibleItemPosition()
        // For example, with the first visible item at 4, position 6 maps to child index 2; an
        // index out of range gives null.
        return mLineManager.getChildAt(position - startPosition)
    }

    fun raiseCard(view: CardView) {
        // Uses 3dp converted to pixels; resetCardElevation sets the elevation back to 0.
        view.cardElevation = SizeUtils.dpToPx(3f)
    }

    /**
     * Works on any chart type: clears its data, tells it the data changed, and shows the gray
     * no-data tip.
     */
    fun <T : ChartData<out IDataSet<out Entry>>> showNoData(mChart: Chart<T>) {
        mChart.clear()
        mChart.notifyDataSetChanged()
        mChart.setNoDataText(getString(R.string.no_data_tips))
        mChart.setNoDataTextColor(resources.getColor(R.color.text_gray))
        mChart.invalidate()
    }

    /**
     * Declared inner so that binding can use the fragment's shared valueFormatter.
     */
    inner class SensorStatisticsAdapter(list: List<StatisticsSensorBean>) :
        BaseQuickAdapter<StatisticsSensorBean, BaseViewHolder>(R.layout.item_sensor_statistics, list) {

        /**
         * Each card shows the sensor name with its active and total counts.
         */
        override fun convert(helper: BaseViewHolder, item: StatisticsSensorBean) {
            helper.setText(R.id.item_sensor_statistics_title, item.name)
            // The counts come as text of whole numbers (String.toInt).
            helper.setText(R.id.item_sensor_statistics_active, valueFormatter.formatNumber(item.num.toInt()))
            helper.setText(R.id.item_sensor_statistics_total, valueFormatter.formatNumber(item.total.toInt()))
        }

    }
}
