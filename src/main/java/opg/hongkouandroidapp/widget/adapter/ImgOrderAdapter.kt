/*
 * Loads each string item into get_image with Glide, after appending the Authenticator value stored
 * in SPUtils as a query parameter.
 */
package opg.hongkouandroidapp.widget.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :字符串图片展示
</pre> *
 */

class ImgOrderAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    public override fun convert(helper: BaseViewHolder?, item: Any?) {
        val data = item as String?
        bindOrderImage(helper, data)
    }

    /**
     * 子View绑定
     */
    protected fun bindOrderImage(helper: BaseViewHolder?, data: String?) {
        val image = helper!!.getView<ImageView>(R.id.get_image)
        // The parameter is joined with '?', so each item is expected to be a URL with no query of
        // its own.
        GlideApp
                .with(mContext)
                .load(data + "?Authenticator=" + SPUtils.getInstance().getString("Authenticator"))
                .into(image)
    }
}
