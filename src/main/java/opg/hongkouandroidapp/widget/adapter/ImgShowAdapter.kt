/*
 * Read-only image list: each string item, a path or URL, is loaded into get_image with Glide, and
 * the row's delete icon is hidden, unlike in ImgAdapter, which shows it for photos.
 */
package opg.hongkouandroidapp.widget.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.applications.GlideApp
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :类似页面进行的适配器(展示页面)
</pre> *
 */

class ImgShowAdapter : BaseQuickAdapter<Any, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<String>) : super(layoutResId, data) {}

    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        val data = item as String?
        bindShowImage(helper, data)
    }

    /**
     * 子View绑定
     */
    protected fun bindShowImage(helper: BaseViewHolder?, data: String?) {
        val image = helper!!.getView<ImageView>(R.id.get_image)
        // This is hidden on every bind, so the row never offers deletion even though its layout
        // has img_del.
        helper.setVisible(R.id.img_del, false)
        GlideApp
                .with(mContext)
                .load(data)
                .into(image)
    }
}
