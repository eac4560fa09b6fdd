/*
 * Binds MenuItemBean rows of a menu: the title, a sign-in dot, a message count badge, and an icon
 * loaded by Glide with the stored Authenticator appended to its URL. parentMenuId is fixed for
 * each adapter and only decides how titles are built.
 */
package opg.hongkouandroidapp.widget.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.putuoandroidapp.specify.R

/**
 * <pre>
 * @desc    :菜单适配器
</pre> *
 */

class MenuAdapter(//parentMenuId为300时标题前显示机构名
        layoutResId: Int, data: List<MenuItemBean>, private val parentMenuId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data)
{

    public override fun convert(baseViewHolder: BaseViewHolder?, item: Any?) {
        // This is a non-null cast, so a null item or a non-MenuItemBean item throws.
        val bean = item as MenuItemBean
        bindMenuItem(baseViewHolder, bean)
    }
    /**
     * 子视图绑定
     */
    protected fun bindMenuItem(helper: BaseViewHolder?, item: MenuItemBean) {
        val itemTitle = helper?.getView<TextView>(R.id.item_title)
        //parentMenuId为300且有机构名时，机构名以主题色显示在标题前
        if (parentMenuId == 300) {
            if (!TextUtils.isEmpty(item.orgName)) {
                val spannableString: SpannableString
                // For orgName AB and name X, the text is (AB)X. The span end, orgName.length + 2,
                // is 4, which covers the org name and both brackets, while X keeps the default
                // colour.
                val colorString = "(" + item.orgName + ")" + item.name
                spannableString = SpannableString(colorString)
                // EXCLUSIVE_INCLUSIVE means text later inserted right after the closing bracket
                // would also take the primary colour.
                spannableString.setSpan(
                        ForegroundColorSpan(mContext.resources.getColor(R.color.colorPrimary)),
                        0,
                        item.orgName.length + 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                itemTitle?.text = spannableString
            } else {
                itemTitle?.text = item.name
            }
        } else {
            itemTitle?.text = item.name
        }
        val img_qd = helper?.getView<ImageView>(R.id.img_qd)
        //签到小红点控制
        img_qd?.visibility = if (item.isOpen != "") View.VISIBLE else View.GONE

        //消息数
        val msgCount = helper?.getView<TextView>(R.id.msg_count_tv)
        if (msgCount != null) {
            // The badge is hidden when count is null or empty, and its text is replaced on every
            // bind.
            msgCount.visibility = if (TextUtils.isEmpty(item.count)) View.GONE else View.VISIBLE
            helper?.setText(R.id.msg_count_tv, item.count)
        }
        // 绑定ICON
        val itemIcon = helper!!.getView<ImageView>(R.id.item_icon)
        GlideApp
                .with(mContext)
                .load(item.icon + "?Authenticator=" + SPUtils.getInstance().getString("Authenticator"))
                .into(itemIcon)
    }
}
