package opg.hongkouandroidapp.utils

import opg.hongkouandroidapp.bean.kotlin.SensorDetailBean
import org.junit.Assert.assertEquals
import org.junit.Test

class PopUtilsTest {
    private fun rows(data: Any?) = PopUtils.getPropertyEntries(data).map { it.name + ":" + it.value }

    @Test
    fun mapRowsKeepTheirNamesAndBeanRowsTheirLabelsInOrder() {
        assertEquals(listOf("编号:XF-001", "规格:DN100"), rows(linkedMapOf("编号" to "XF-001", "规格" to "DN100")))
        val sensor = SensorDetailBean("S-1", "正常", "欧阳路1号", "烟感", "张三", "一居委", "网格1", "片区1", "阳光小区")
        assertEquals(listOf("传感器id:S-1", "传感器状态:正常", "位置:欧阳路1号"), rows(sensor).take(3))
        assertEquals(9, rows(sensor).size)
        assertEquals(emptyList<String>(), rows(null))
    }
}
