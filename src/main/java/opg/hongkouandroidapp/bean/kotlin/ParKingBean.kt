package opg.hongkouandroidapp.bean.kotlin

/**
 * All fields are var, so equals and hashCode change after any update.
 */
data class ParKingBean(
    // 停车场名字
    var name: String,
    // 地址
    var address: String,
    // 总停车位
    var total: Int,
    // 空闲停车位
    var available: Int,
    var channel: Int,
    // 占用停车位
    var occupy: Int
)
