package opg.hongkouandroidapp.bean.kotlin

/**
 * 设施数统计-数据
 * total  string  设备总数
 * name  string  设备名称
 * num  string  实际部署的设备数
 * code  string  设备类型
 *
 */
data class StatisticsSensorBean(
        val total: String,
        val num: String,
        val name: String,
        val code: String)
