/*
 * Binds ProblemItemBean feedback rows, writing the privilege name, reply status, description and
 * creation time straight into four text views with no labels or formatting.
 */
package opg.hongkouandroidapp.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.bean.kotlin.ProblemItemBean
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :反馈问题适配器
</pre> *
 */

class MyProblemAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<*>) : super(layoutResId, data) {}

    public override fun convert(baseViewHolder: BaseViewHolder?, item: Any?) {
        val bean = item as ProblemItemBean?
        bindProblem(baseViewHolder, bean)
    }

    /**
     * 子View绑定
     */
    protected fun bindProblem(helper: BaseViewHolder?, bean: ProblemItemBean?) {
        // A null item passes null to every setText call instead of a fallback string.
        helper?.setText(R.id.tv_name, bean?.privilegeName)
        helper?.setText(R.id.tv_status, bean?.replyStatus)
        helper?.setText(R.id.tv_desc, bean?.description)
        helper?.setText(R.id.tv_time, bean?.createTime)
    }
}
