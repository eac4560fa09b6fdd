/*
 * Blocks swiping on a ViewPager while canScroll is false: it never intercepts touches and consumes
 * every touch itself, so pages do not change by dragging.
 */
package opg.hongkouandroidapp.widget.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var canScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        return if (canScroll) super.onInterceptTouchEvent(ev) else false// 不拦截触摸事件
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) super.onTouchEvent(ev) else true//触摸事件由自己处理
    }
}
