/*
 * Binds TaskBean work-order history rows. Status, order number, completion time and location each
 * get a fixed label, and the title shows the bare task title.
 */
package opg.hongkouandroidapp.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :我的工单历史信息
</pre> *
 */

class MyOrderAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<*>) : super(layoutResId, data) {}

    public override fun convert(baseViewHolder: BaseViewHolder?, item: Any?) {
        val data = item as TaskBean?
        bindTask(baseViewHolder, data)
    }

    protected fun bindTask(helper: BaseViewHolder?, data: TaskBean?) {
        // Every field falls back to an empty string, so a null item or field leaves only the label
        // visible.
        helper?.setText(R.id.tv_status, "状态：" + (data?.result ?: ""))
        helper?.setText(R.id.tv_id, "工单号：" + (data?.bizId ?: ""))
        helper?.setText(R.id.tv_time, "完成时间：" + (data?.time ?: ""))
        helper?.setText(R.id.tv_address, "位置：" + (data?.address ?: ""))
        helper?.setText(R.id.tv_title, data?.title ?: "")
    }

}
