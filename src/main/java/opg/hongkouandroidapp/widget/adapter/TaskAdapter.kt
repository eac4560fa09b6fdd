/*
 * Binds each TaskBean to one row of a task list. convert hands the view holder and item to
 * bindTask, which fills name, order number, status, distance, address and the two time fields. It
 * also registers btn_go and btn_detail as child click targets, so taps on them reach the adapter's
 * item child click listener.
 */
package opg.hongkouandroidapp.widget.adapter

import com.amap.api.maps.AMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.putuoandroidapp.specify.R

class TaskAdapter(layoutResId: Int, data: MutableList<TaskBean>, aMap: AMap) : BaseQuickAdapter<TaskBean, BaseViewHolder>(layoutResId, data) {

    private var amap: AMap  = aMap

    public override fun convert(helper: BaseViewHolder?, item: TaskBean?) {
        bindTask(helper, item)
    }

    protected fun bindTask(helper: BaseViewHolder?, task: TaskBean?) {
        // Null holders or tasks are skipped through ?., and a missing name, order number, status,
        // distance or address is shown as empty text.
        helper?.setText(R.id.tv_name, task?.eventName?:"")
        helper?.setText(R.id.tv_jobno, "工单号：" + (task?.bizId?:""))
        helper?.setText(R.id.tv_status, task?.name?:"")
        helper?.setText(R.id.tv_distance,"距您" + (task?.distance?:"") + "米")
        helper?.setText(R.id.tv_address, "地址：" + (task?.address?:""))
        helper?.setText(R.id.tv_start_time, "工单发布时间：" + task?.gmtCreate)
        helper?.setText(R.id.tv_end_time, "截止完成时间：" + task?.gmtModified)

        //导航
        helper?.addOnClickListener(R.id.btn_go)

        //工单详情
        helper?.addOnClickListener(R.id.btn_detail)
    }
}
