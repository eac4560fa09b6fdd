package opg.hongkouandroidapp.bean.kotlin

/**
 * 流量统计和分成的数据
 */
data class StatisticsFlowAndCommission(val flow: StatisticsFlowListBean, val commission: List<StatisticsCommissionBean>?)
