/*
 * Shows each SensorLog search record as a stack of inflated item_search_detail rows, one for each
 * piece of its key split on a double comma.
 */
package opg.hongkouandroidapp.widget.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.bean.kotlin.SensorLog
import opg.putuoandroidapp.specify.R

class SearchAdapter(layoutResId: Int, data: List<*>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        val bean = item as SensorLog?
        bindSearchLog(helper, bean)
    }

    /**
     * 搜索记录数据绑定
     */
    protected fun bindSearchLog(helper: BaseViewHolder?, log: SensorLog?) {
        val contentLayout = helper?.getView<LinearLayout>(R.id.contentLayout)
        // Recycled holders keep the rows of the item they showed before, so the layout is cleared
        // before new rows are added.
        contentLayout?.removeAllViews()
        val keyValue = log?.key
        // For the key a,,b the pieces are a and b, giving two rows; a null log or key yields no
        // rows.
        val keyArray = keyValue?.split(",,")

        var entry: String
        var view: View
        var nameTv: TextView
        var tvValue: TextView
        if (keyArray != null && keyArray.isNotEmpty()) {
            for (i in keyArray.indices) {
                entry = keyArray[i]
                view = View.inflate(mContext, R.layout.item_search_detail, null)
                nameTv = view.findViewById(R.id.tv_name)
                tvValue = view.findViewById(R.id.tv_value)
                nameTv.text = entry

                contentLayout?.addView(view)
            }
        }
    }

}
