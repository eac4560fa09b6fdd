/*
 * Lists the steps of an AMap route search. convert pulls the instruction and action out of a walk,
 * ride or drive step. bindInstruction then shows the instruction text with an arrow icon chosen
 * from the action.
 */
package opg.hongkouandroidapp.widget.adapter

import com.amap.api.services.route.DriveStep
import com.amap.api.services.route.RideStep
import com.amap.api.services.route.WalkStep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :地图寻路中路径
</pre> *
 */

class MapAdapter(layoutResId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        var action = ""
        var instruction = ""
        if (item is WalkStep) {
            instruction = item.instruction ?: ""
            action = item.action ?: ""

        } else if (item is RideStep) {
            instruction = item.instruction ?: ""
            action = item.action ?: ""

        } else if (item is DriveStep) {
            instruction = item.instruction ?: ""
            action = item.action ?: ""
        } else {
            // Items of any other type return before binding, so none of the row's views are set.
            return
        }
        bindInstruction(helper!!, instruction, action)

    }

    /**
     * 绑定子视图
     */
    fun bindInstruction(helper: BaseViewHolder, instruction: String, action: String) {
        helper.setText(R.id.route_info, instruction)
        var guideSrc = R.mipmap.walk_straight
        // Only the three exact action texts for left, straight and right pick an icon; any other
        // action, an empty one included, keeps the straight icon.
        when (action) {
            "左转" -> guideSrc = R.mipmap.walk_left
            "直行" -> guideSrc = R.mipmap.walk_straight
            "右转" -> guideSrc = R.mipmap.walk_right
        }
        helper.setImageResource(R.id.guide_info_icon, guideSrc)
    }

}
