package opg.hongkouandroidapp.bean.kotlin

/**
 * All values, time included, are kept as plain Strings; nothing here parses or formats them.
 */
data class GridEventDetailBean(
    // 时间
    val time: String,
    // 地址
    val address: String,
    // 事件状态
    val status: String,
    // 传感器类型
    val sensorType: String,
    // 传感器编号
    val sensorId: String,
    // 事件名
    val eventName: String,
    // 传感器名字
    val sensorName: String,
    // 所属委员会名
    val committeeName: String,
    // 所属网格名字
    val pieceName: String,
    val regionName: String,
    // 社区、区位名字
    val communityName: String,
)
