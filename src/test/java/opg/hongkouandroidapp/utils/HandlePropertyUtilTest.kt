/*
 * Checks the rows HandlePropertyUtil builds from beans. Each row is a name and value entry, and
 * rows() turns a whole list into pairs so the results compare as lists or maps. The cases are
 * sensor status records, sensor versus task rows, maintenance rows and handle rows.
 */
package opg.hongkouandroidapp.utils

import com.google.gson.Gson
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean
import opg.hongkouandroidapp.bean.handlebeans.PropertyEntryBean
import opg.hongkouandroidapp.bean.problembeans.SensorBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandlePropertyUtilTest {

    private fun rows(list: List<PropertyEntryBean>) = list.map { it.name to it.value }

    @Test
    fun recordIsNormalOnlyWithoutStateText() {
        // Two records from JSON: one with an empty state, one with state text.
        val records = Gson().fromJson(
            """{"data":[{"received_time":"08:00","state":""},{"received_time":"09:00","state":"低电量"}]}""",
            SensorBean::class.java
        ).data
        assertEquals(listOf("时间" to "08:00", "状态" to "正常"), rows(HandlePropertyUtil.getSensorStatusProperties(records[0])))
        // Any state text reads 异常; only an empty state reads 正常.
        assertEquals("状态" to "异常", rows(HandlePropertyUtil.getSensorStatusProperties(records[1]))[1])
        // A null record gives no rows.
        assertTrue(HandlePropertyUtil.getSensorStatusProperties(null).isEmpty())
    }

    @Test
    fun taskRowsTakeTheTaskNameAsSourceAndEndWithTheDispatchTime() {
        val bean = HandleInfoBean().apply {
            sensorName = "烟感1"
            taskName = "烟雾报警"
            task_create_time = "2024-05-01 08:00"
        }
        val sensor = rows(HandlePropertyUtil.getSensorProperties(bean))
        val task = rows(HandlePropertyUtil.getSensorTaskProperties(bean))
        // Index 3 is the source row: the sensor name in sensor rows, the task name in task rows.
        assertEquals("数据来源" to "烟感1", sensor[3])
        assertEquals("数据来源" to "烟雾报警", task[3])
        // From index 4 on, task rows equal the sensor rows, with one extra last row holding the
        // dispatch time.
        assertEquals(sensor.drop(4), task.drop(4).dropLast(1))
        assertEquals("任务下发时间" to "2024-05-01 08:00", task.last())
    }

    @Test
    fun maintenanceEmptiesOnlyStatusAndContact() {
        val bean = HandleInfoBean().apply { address = "示范路12号" }
        val rows = rows(HandlePropertyUtil.getMaintenanceProperties(bean)).toMap()
        assertEquals("示范路12号", rows["电梯位置"])
        // Unset status and person come out as empty strings, while the phone row is either missing
        // or null, which toMap can't tell apart.
        assertEquals("", rows["检修状态"])
        assertEquals("", rows["责任人"])
        assertEquals(null, rows["联系电话"])
    }

    @Test
    fun handleRowsEmptyMissingContactsAndLeaveTheDepartmentBlank() {
        val bean = HandleInfoBean().apply { unitTelephone = "021-5550001" }
        val rows = rows(HandlePropertyUtil.getHandleProperties(bean))
        // Unset person reads empty, the phone comes from unitTelephone, and the department is
        // blank.
        assertEquals(
            listOf("责任人" to "", "联系方式" to "021-5550001", "分管部门" to ""),
            rows.takeLast(3)
        )
    }
}
