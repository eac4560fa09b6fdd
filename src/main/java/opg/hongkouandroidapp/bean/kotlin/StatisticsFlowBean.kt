package opg.hongkouandroidapp.bean.kotlin

/**
 * 一天各个小时段的流量
 * [total] 总量
 * [day] 哪一天的数据（例如端午节，day为端午）
 * [date] 日期
 */
data class StatisticsFlowBean(
        val total: Int,
        val day: String,
        val date: String)
