/*
 * Shows the details of a searched item: a title, a list of name/value rows and a device image. All
 * of these are filled in from a ConfigListEvent received over EventBus. The fragment registers in
 * onActivityCreated and unregisters in onDestroyView, so events are handled only while its view
 * exists. They are delivered on the main thread because the handler changes views. Each event
 * replaces everything shown by the previous one.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.ConfigListEvent
import opg.putuoandroidapp.specify.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索内容显示详情页面
 */
class SearchDetailFragment : BaseSupportFragment() {

    lateinit var titleTv: AppCompatTextView
    lateinit var mContent: LinearLayout
    lateinit var deviceImg: ImageView



    companion object {
        fun newInstance(): SearchDetailFragment {
            return SearchDetailFragment()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_search_detail
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()

        // Matched by the EventBus call in onDestroyView, so this spans the view's life: a new view
        // registers again.
        EventBus.getDefault().register(this)
    }

    private fun setupViews() {
    }

    /**
     * 收到配置列表事件后刷新标题、配置项和设备图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigEvent(event: ConfigListEvent) {
        titleTv.text = event.title
        // Old rows are cleared first so that a second event replaces the list instead of extending
        // it. A null or empty configList leaves no rows.
        mContent.removeAllViews()
        if (event.configList != null && !event.configList.isEmpty()) {
            for (bean in event.configList) {
                // Each entry becomes one inflated item_search_detail row. For example, name
                // "Model" and value "X1" show as "Model:" beside "X1".
                val view = View.inflate(context, R.layout.item_search_detail, null)
                val nameTv = view.findViewById<TextView>(R.id.tv_name)
                val valueTv = view.findViewById<TextView>(R.id.tv_value)
                nameTv.text = bean.name + ":"
                valueTv.text = bean.value
                mContent.addView(view)
            }
        }
        // Glide ties this load to the fragment's lifecycle. A later event starts a new load into
        // the same ImageView.
        GlideApp.with(this).load(event.imgUrl).into(deviceImg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
