package opg.hongkouandroidapp.utils

import opg.hongkouandroidapp.bean.kotlin.GridEventDetailBean
import opg.hongkouandroidapp.bean.kotlin.SensorDetailBean
import java.lang.reflect.Modifier

/** The rows of a map point's info window, from whatever detail its marker holds. */
object PopUtils {

    class PropertyEntry(val name: String, val value: String)

    /** The detail beans' property labels (from their comments); a property without one shows its own name. */
    private val labels: Map<Class<*>, Map<String, String>> = mapOf(
        SensorDetailBean::class.java to mapOf(
            "sensorId" to "传感器id", "statusName" to "传感器状态", "address" to "位置", "type" to "类型",
            "appName" to "绑定人", "committeeName" to "居委会名称", "pieceName" to "所属网格",
            "regionName" to "所属片区", "communityName" to "所属小区"),
        GridEventDetailBean::class.java to mapOf(
            "time" to "时间", "address" to "地址", "status" to "事件状态", "sensorType" to "传感器类型",
            "sensorId" to "传感器编号", "eventName" to "事件名", "sensorName" to "传感器名字",
            "committeeName" to "所属委员会名", "pieceName" to "所属网格名字", "regionName" to "所属片区",
            "communityName" to "社区、区位名字"))

    /**
     * A map (a resource's properties as the server names them): its entries in order. Any other object: its
     * properties in declared order, under their labels. Null values show as empty; null data gives no rows.
     */
    @JvmStatic
    fun getPropertyEntries(data: Any?): List<PropertyEntry> {
        if (data == null) return emptyList()
        if (data is Map<*, *>) return data.map { (key, value) -> PropertyEntry(key.toString(), value?.toString() ?: "") }
        val names = labels[data.javaClass] ?: emptyMap()
        return data.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.map {
            it.isAccessible = true
            PropertyEntry(names[it.name] ?: it.name, it.get(data)?.toString() ?: "")
        }
    }
}
