/*
 * Holds one order record as read-only values with no logic of its own; equality, hashing and copy
 * come from the data class and compare every field.
 */
package opg.hongkouandroidapp.bean.kotlin

/**
 * The lng and lat coordinates are stored as strings, while desc and gmtFinished are typed Any, so
 * callers must check or cast them before use.
 */
data class OrderBean(
    val taskId: Int,
    val gmtModified: String,
    val recordId: String,
    val createTime: String,
    val desc: Any,
    val gmtCreate: String,
    val status: String,
    val lng: String,
    val code: String,
    val distance: Int,
    val title: String,
    val eventId: String,
    val deviceName: String,
    val productKey: String,
    val address: String,
    val priority: Int,
    val name: String,
    val bizType: Int,
    val eventName: String,
    val iotId: String,
    val bizId: String,
    val gmtFinished: Any,
    val lat: String,
    val time: String,
    val result: String
)
