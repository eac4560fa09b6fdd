/*
 * Opens the statistics page in the home shell and compares its sensor cards, eight event counters
 * and line chart with the same data fetched straight from the API. Because the expected values
 * come from the server at test time, the test follows whatever the server holds. Event figures are
 * fetched for the first active sensor's code, as the page's first tab shows them. The test waits
 * for cards, counters and chart together before asserting anything.
 */
package opg.hongkouandroidapp.widget.fragment

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeShell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {

    @Test
    fun theFirstTabShowsTheSensorEventAndFlowFiguresTheServerCounted() {
        val home = HomeShell()
        val view = home.page(StatisticsFragment::class.java).view!!
        val cards = view.findViewById<RecyclerView>(R.id.recyclerView)
        val chart = view.findViewById<LineChart>(R.id.line_chart)
        // A local helper that reads a view's text from the page by id.
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        val api = ApiClient.instance.kotlinService
        val sensors = api.getSensorActive().blockingFirst().Data
        // Only the first sensor's code is used, matching the first tab the page shows.
        val events = api.getNewEventHandleSys(sensors[0].code).blockingFirst().Data
        // (the layout shows 0 until the figures come)
        TestServer.waitFor { cards.childCount > 0 && text(R.id.event_statistics_all) == events.all.total.toString() && chart.data != null }

        assertEquals(listOf("烟感", "积水", "井盖"), sensors.map { it.name })
        // Only the cards that have been laid out (childCount) are compared, hence take() on the
        // server list.
        assertEquals(sensors.take(cards.childCount).map { listOf(it.name, it.num, it.total) }, (0 until cards.childCount).map { i ->
            listOf(R.id.item_sensor_statistics_title, R.id.item_sensor_statistics_active, R.id.item_sensor_statistics_total)
                    .map { cards.getChildAt(i).findViewById<TextView>(it).text.toString() }
        })
        // The server fields and the view ids are listed in the same order, so each pair is
        // compared position by position.
        assertEquals(listOf(events.today.total, events.today.stop, events.all.total, events.all.bjwjd, events.all.jdwcz,
                events.all.czwja, events.all.ybj, events.all.cs).map { it.toString() },
                listOf(R.id.event_statistics_today, R.id.event_statistics_today_finish, R.id.event_statistics_all,
                        R.id.event_statistics_not_receiving, R.id.event_statistics_no_disposes, R.id.event_statistics_disposed,
                        R.id.event_statistics_finish, R.id.event_statistics_timeout).map { text(it) })
        val flow = api.getTb().blockingFirst().Data.flow
        // Data set 0 holds the inflow and data set 1 the outflow, each entry's y being that day's
        // total as a float.
        assertEquals(listOf(flow.inData!!, flow.outData!!).map { days -> days.map { it.total.toFloat() } },
                chart.data.dataSets.map { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
        assertEquals("单位:件", chart.description.text)
    }
}
