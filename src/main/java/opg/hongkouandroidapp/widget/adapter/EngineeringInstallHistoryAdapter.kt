/*
 * Binds each EngineeringInstallBean row of the install history list. convert casts the item and
 * hands it to bindInstallInfo. bindInstallInfo fills the sensor ID, entry date and address with
 * their fixed labels, puts the sensor name in the title, and loads the icon with Glide from the
 * URL that Utils.getImageUrl builds.
 */
package opg.hongkouandroidapp.widget.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.utils.Utils
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :工程安装历史适配器
</pre> *
 */

class EngineeringInstallHistoryAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<*>) : super(layoutResId, data) {}

    public override fun convert(baseViewHolder: BaseViewHolder?, item: Any?) {
        // The nullable cast lets a null item through, but a non-null item of another type throws
        // ClassCastException.
        val bean = item as EngineeringInstallBean?
        bindInstallInfo(baseViewHolder, bean)
    }

    /**
     * 绑定子View
     */
    protected fun bindInstallInfo(helper: BaseViewHolder?, bean: EngineeringInstallBean?) {
        // Each field falls back to an empty string, so a null bean or field still shows the bare
        // label.
        helper?.setText(R.id.tv_id, "设备ID：" + (bean?.sensorId ?: ""))
        helper?.setText(R.id.tv_time, "录入日期：" + (bean?.createTime ?: ""))
        helper?.setText(R.id.tv_address, "地址：" + (bean?.address ?: ""))
        helper?.setText(R.id.tv_title, bean?.sensorName ?: "")
        var img_head: ImageView? = null
        if (helper != null) {
            img_head = helper.getView<ImageView>(R.id.img_head)
        }
        // A null bean passes null into Utils.getImageUrl, so the load still runs for that row.
        GlideApp.with(mContext)
                .load(Utils.getImageUrl(if (bean == null) null else bean.iconUrl))
                .into(img_head!!)
    }
}
