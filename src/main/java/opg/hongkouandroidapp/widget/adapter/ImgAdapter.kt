/*
 * Shows picked photos in a grid whose last cell is an add button. Every position but the last
 * loads its string as a local file path and shows a delete icon. The last position shows the
 * upload image whatever its string is, so the caller keeps one trailing entry in data for that
 * cell. Clicks on get_image and img_del reach the adapter's item-child click listener.
 */
package opg.hongkouandroidapp.widget.adapter

import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.applications.GlideApp
import opg.putuoandroidapp.specify.R
import java.io.File

/**
 * <pre>
 * @desc    :图片展示适配器
</pre> *
 */

class ImgAdapter(layoutResId: Int, data: List<String>, limit: Int = 3) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    /**
     * The limit counts photos only; the trailing add entry is not included in it.
     */
    private val maxImageCount = limit //最大图片数，默认为3

    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        val data = item as String?
        bindImage(helper, data)
    }

    /**
     * 图片展示
     */
    protected fun bindImage(helper: BaseViewHolder?, data: String?) {
        val image = helper!!.getView<ImageView>(R.id.get_image)
        // A recycled row may come from an add cell hidden at the limit.
        helper.setVisible(R.id.get_image, true)
        //点击相机小图片
        if (helper.adapterPosition == getData().size - 1) {
            helper.setVisible(R.id.img_del, false)
            helper.addOnClickListener(R.id.get_image)
            helper.addOnClickListener(R.id.img_del)
            GlideApp
                    .with(mContext)
                    .load(mContext.resources.getDrawable(R.mipmap.upload_image))
                    .into(image)
            // With the default limit of 3, a list of 4 entries holds 3 photos plus the add cell,
            // so the add cell is hidden and no further picks are offered.
            if (getData().size == maxImageCount + 1) {
                helper.setVisible(R.id.get_image, false)
            }
        } else {//列表
            helper.setVisible(R.id.img_del, true)
            GlideApp
                    .with(mContext)
                    .load(Uri.fromFile(File(data)).toString())
                    .into(image)
            helper.addOnClickListener(R.id.get_image)
            helper.addOnClickListener(R.id.img_del)
        }
    }

}
