/*
 * Checks status labels: SensorStatusBean lists its three states in order, and an unknown code such
 * as -1 or 9 gets the title 全部 in both beans.
 */
package opg.hongkouandroidapp.bean.kotlin

import org.junit.Assert.assertEquals
import org.junit.Test

class StatusBeanTest {

    @Test
    fun statusCodesMapToTheirLabelsAndAnyOtherCodeToAll() {
        assertEquals(listOf("正常", "报警", "失联"), SensorStatusBean.allOfStatusList().map { it.statusString })
        assertEquals(listOf("全部", "全部", "正常"), listOf(SensorStatusBean("-1"), GridEventStatusBean("9"),
                GridEventStatusBean(GridEventStatusBean.ZC)).map { it.getTitle() })
    }
}
