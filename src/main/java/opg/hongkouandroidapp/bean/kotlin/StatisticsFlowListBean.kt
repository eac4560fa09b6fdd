package opg.hongkouandroidapp.bean.kotlin

import com.google.gson.annotations.SerializedName

/**
 * 流量统计原始数据的实体类（包含了进场后和消场后的数据）
 */
data class StatisticsFlowListBean(
        val unit: String,
        @SerializedName("in")
        val inData: List<StatisticsFlowBean>?,
        @SerializedName("out")
        val outData: List<StatisticsFlowBean>?
)
