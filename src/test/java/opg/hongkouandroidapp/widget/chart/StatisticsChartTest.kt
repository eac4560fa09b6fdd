/*
 * Robolectric tests for the statistics chart's axis formatters and marker view. All three tests
 * share the same two daily beans, turned into chart entries. In each entry x is the list index, y
 * is the bean's total and the data is the bean itself. The value formatter groups thousands and
 * blanks values that are not whole. The x formatter maps an entry's position to its date. The
 * marker joins day and date as its title, and the grouped total plus the unit as its value.
 */
package opg.hongkouandroidapp.widget.chart

import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsChartTest {
    private val context = RuntimeEnvironment.getApplication()
    private val days = listOf(StatisticsFlowBean(3, "周一", "05-20"), StatisticsFlowBean(1250, "周二", "05-21"))
    /**
     * The index-based x values let the x formatter find a label by position; for example, entry 1
     * has x 1f, y 1250f and the second bean as its data.
     */
    private val entries = days.mapIndexed { i, bean -> Entry(i.toFloat(), bean.total.toFloat(), bean) }

    @Test
    fun countsAreGroupedAndOnlyWholeAxisValuesAreLabelled() {
        val formatter = MyAxisValueFormatter()
        assertEquals("1,234,567", formatter.formatNumber(1234567))
        // 0.5f is not a whole number, so it gets an empty label; 1500f is whole and gets a
        // thousands separator.
        assertEquals(listOf("0", "", "2", "1,500"), listOf(0f, 0.5f, 2f, 1500f).map { formatter.getFormattedValue(it, null) })
    }

    @Test
    fun xLabelsAreTheEntriesDatesAndBlankWithoutEntry() {
        val formatter = StatisticsFlowXAxisValueFormatter(LineChart(context))
        // Before setEntries there is nothing to look up, so even x 0 is blank.
        assertEquals("", formatter.getFormattedValue(0f, null))
        formatter.setEntries(entries)
        assertEquals(listOf("05-20", "05-21", ""), listOf(0f, 1f, 2f).map { formatter.getFormattedValue(it, null) })
    }

    @Test
    fun markerShowsTheDayAndTheValueWithTheUnit() {
        val marker = StatisticsFlowLineChartMarkerView(context, MyAxisValueFormatter())
        marker.setUnit("件")
        marker.refreshContent(entries[1], null)
        assertEquals("周二 05-21", marker.findViewById<TextView>(R.id.flow_marker_title).text.toString())
        assertEquals("1,250件", marker.findViewById<TextView>(R.id.flow_marker_value).text.toString())
    }
}
