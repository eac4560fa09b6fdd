/*
 * Binds EventBean appointment rows. The name and the labelled appointment date are always set;
 * then the status code picks the status text, its colour, and whether the window name view is
 * shown.
 */
package opg.hongkouandroidapp.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.bean.kotlin.EventBean
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :预约数据
</pre> *
 */

class OrderAdapter : BaseQuickAdapter<Any, BaseViewHolder> {

    constructor(layoutResId: Int, data: List<*>) : super(layoutResId, data) {}

    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        // The nullable cast lets a null item through to bindOrder; an item of another type throws.
        val bean = item as EventBean?
        bindOrder(helper, bean)
    }

    /**
     * 数据绑定
     */
    protected fun bindOrder(helper: BaseViewHolder?, bean: EventBean?) {
        helper?.setText(R.id.tv_name, bean?.name)
        helper?.setText(R.id.tv_time, "预约时间：" + bean?.appointment_date)
        val status = if (bean == null) null else bean.status
        // Codes 0 and 1 show in green, 2 in blue and 3 in red. Any other code, null included, sets
        // neither the status view nor the window view.
        when (status) {
            "0" -> {
                helper?.setText(R.id.tv_status, "已预约")
                helper?.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.cl_green))
                helper?.setVisible(R.id.tv_window, false)
            }
            "1" -> {
                helper?.setText(R.id.tv_status, "受理中")
                helper?.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.cl_green))
                helper?.setVisible(R.id.tv_window, false)
            }
            "2" -> {
                helper?.setText(R.id.tv_status, "已完成")
                helper?.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.cl_blue))
                // Only a completed appointment, code 2, fills and shows tv_window; codes 0, 1 and
                // 3 hide it.
                helper?.setText(R.id.tv_window, if (bean == null) null else bean.windowName)
                helper?.setVisible(R.id.tv_window, true)
            }
            "3" -> {
                helper?.setText(R.id.tv_status, "已过期")
                helper?.setTextColor(R.id.tv_status, mContext.resources.getColor(R.color.cl_red))
                helper?.setVisible(R.id.tv_window, false)
            }
        }
    }

}
