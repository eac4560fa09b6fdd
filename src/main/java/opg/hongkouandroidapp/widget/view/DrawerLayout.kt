/*
 * Lays out three stacked children (a header, a drag handle and a content area) and lets the user
 * drag the handle vertically between open, middle and closed stops. ViewDragHelper, fed by
 * onInterceptTouchEvent and onTouchEvent, moves the handle. Each handle movement goes through the
 * callback to layoutViews, which resizes the header above and the content below, and to
 * dispatchStatusChange, which updates status and notifies the listener. On release, fling speed or
 * the nearest stop picks a target, and smoothSlideTo with computeScroll animates there. onLayout
 * computes the stops after construction or a configuration change and snaps to the current status.
 */
package opg.hongkouandroidapp.widget.view

import android.content.Context
import android.content.res.Configuration
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import opg.hongkouandroidapp.utilslibrary.util.SizeUtils

class DrawerLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var mContext: Context
    private var mHeader: View? = null
    private var velocityTracker: VelocityTracker? = null
    private var maxFlingVelocity: Int = 0
    /**
     * Public and initially Open. Its value when the first measured layout runs decides where
     * onLayout snaps the handle. While a finger or animation holds the handle between stops it
     * reads Draging.
     */
    var status = Status.Open
    val TAG = "DrawerLayout"
    private var mDragView: View? = null
    private var mContentView: View? = null
    /**
     * 侧滑构助类
     */
    private var mDragHelper: ViewDragHelper? = null
    /**
     * 关闭的临界点
     */
    private var closePosition: Int = 0
    /**
     * 打开的临界点
     */
    private var openPosition: Int = 0
    /**
     * 中间的临界点
     */
    private var middlePosition: Int = 0
    /**
     * 打开位置占高度的比例
     */
    private val mOpenBoundary = 0.3f
    /**
     * Set at construction and on configuration change so that the next onLayout recomputes every
     * stop from the measured height.
     */
    private var mNeedsInitialLayout: Boolean = false
    /**
     * Fling speed in pixels per second, compared with the release velocity's vertical component.
     * Flings at or below it fall back to position-based snapping.
     */
    private val velocityThreshold = 600
    private val mDragRatio = 0.6f
    /**
     * 关闭和中间的临界点
     */
    private var closeMiddleBoundary: Int = 0
    /**
     * 开启和中间的临界点
     */
    private var openMiddleBoundary: Int = 0
    /** 监听回调 */
    private var mDragStatusListener: OnDragStatusChangeListener? = null
    /** 滑动前状态 */
    private var mPreviousStatus: Status? = null
    /**
     * Declared before the init block, so it is already assigned when ViewDragHelper.create
     * receives it.
     */
    var mCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {
        /**
         * 确定内部视图在垂直方向的位移
         * @param child     当前拖动的view
         * @param top       本次计算获得新坐标的y轴分量
         * @param dy        本次y轴垂直改变的变化量
         * @return      计算后可以允许的y轴坐标位置
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Example with stops at 600 and 1900: a proposed top of 2000 becomes 1900, so the
            // handle cannot leave the range between the open and closed stops.
            if (child == mDragView)
                return clampTop(top)
            return top
        }

        /**
         * 返回拖动的范围。也就是最大能拖到哪里的位置,不影响真实的位置
         * 注意:这个值用在触摸事件,动画间隔的计算上面,如果这个返回值等于0,则动画时间间隔为0,也就是根本没有动画.如果是触摸事件则view不会移动.
         * @param child
         * @return
         */
        override fun getViewHorizontalDragRange(child: View): Int {
            return measuredWidth - child.measuredWidth
        }

        /**
         * 返回垂直方向拖动的范围
         * @param child     正在拖动的view
         * @return
         */
        override fun getViewVerticalDragRange(child: View): Int {
            // A non-zero range lets the helper capture the handle and size its settle animation.
            // With height 2000 and a 100-pixel handle it is 1900.
            if (child == mDragView) {
                return measuredHeight - mDragView!!.measuredHeight
            }
            return super.getViewVerticalDragRange(child)
        }

        /**
         * 监听view 的位置改变
         * @param changedView
         * @param left
         * @param top
         * @param dx
         * @param dy
         */
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            if (changedView == mDragView) {
                // Only handle movement relays out the siblings and updates status; the invalidate
                // below runs for any child.
                layoutViews(top)
                dispatchStatusChange(top)
            }
            invalidate()
        }

        /**
         * 何时开始检测触摸事件
         * @param child         当前检测的view
         * @param pointerId     触摸点的 id
         * @return                  true 表示 出现的index 可以移动child
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only the handle can be captured, so touches on the header or content never start a
            // drag.
            return child == mDragView
        }

        /**
         * 当view被释放的时候回调，也就是 ACTION_UP的时候  还有个概念是 当view开始(setCapturedView) 捕获的时候，ACTION_DOWN
         *

         * @param releasedChild     捕获的view
         * *
         * @param xvel              x轴的速度
         * *
         * @param yvel              y轴速度
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            Log.d(TAG, "onViewReleased() xvel = [" + xvel + "], yvel = [" + yvel + "]")
            if (releasedChild == mDragView) {
                var top: Int
                top = releasedChild.top

                Log.d(TAG, "mStatus=" + status)
                // Flings are judged against the stop held before the drag began and move one stop
                // at a time. Upward (negative yvel) goes from Close to Middle and from Middle to
                // Open; downward goes from Open to Middle and from Middle to Close.
                if (mPreviousStatus == Status.Close && yvel < -velocityThreshold) {
                    this@DrawerLayout.moveToMiddle()
                    return
                }
                if (mPreviousStatus == Status.Middle && yvel > velocityThreshold) {
                    this@DrawerLayout.closeDrawer()
                    return
                }
                if (mPreviousStatus == Status.Middle && yvel < -velocityThreshold) {
                    this@DrawerLayout.openDrawer()
                    return
                }
                if (mPreviousStatus == Status.Open && yvel > velocityThreshold) {
                    this@DrawerLayout.moveToMiddle()
                    return
                }
                // Without a fast fling, the handle snaps to the nearer stop using the halfway
                // boundaries. Example with middle 1270, close 1900 and boundary 1585: a top of
                // 1600 closes, and 1400 goes to middle.
                if (top in middlePosition..closePosition) {
                    if (top > closeMiddleBoundary) {
                        this@DrawerLayout.closeDrawer()
                    } else {
                        this@DrawerLayout.moveToMiddle()
                    }
                } else if (top > openPosition && top <= middlePosition) {
                    if (top > openMiddleBoundary) {
                        this@DrawerLayout.moveToMiddle()
                    } else {
                        this@DrawerLayout.openDrawer()
                    }
                }
            }
        }
    }

    private fun initialize(context: Context) {

    }

    /**
     * Runs on every handle position change. It reports the raw top first, then reports a closed,
     * opened or middle event only when the status derived from the exact position differs from the
     * previous one.
     */
    private fun dispatchStatusChange(top: Int) {
        if (mDragStatusListener != null) {
            mDragStatusListener!!.onDragPositionChanged(top)
        }
        // mPreviousStatus keeps the last resting stop, never Draging, so onViewReleased knows
        // which stop a drag started from.
        if (status != Status.Draging)
            mPreviousStatus = status
        val prevStatus = status
        status = statusForPosition(top)
        if (status != prevStatus) {
            if (status == Status.Close) {
                if (mDragStatusListener != null) {
                    mDragStatusListener!!.onDrawerClosed()
                }
            } else if (status == Status.Open) {
                if (mDragStatusListener != null) {
                    mDragStatusListener!!.onDrawerOpened()
                }
            } else if (status == Status.Middle) {
                if (mDragStatusListener != null) {
                    mDragStatusListener!!.onDrawerMiddle()
                }
            }
        }
    }

    /**
     * Only an exact match with a stop counts as resting; any other top, even one pixel off, is
     * Draging.
     */
    private fun statusForPosition(top: Int): Status {
        when (top) {
            closePosition -> return Status.Close
            openPosition -> return Status.Open
            middlePosition -> return Status.Middle
            else -> return Status.Draging
        }
    }

    /**
     * Keeps top within openPosition..closePosition, both ends inclusive.
     */
    private fun clampTop(top: Int): Int {
        var top = top
        if (top > openPosition && top < closePosition) {
            return top
        } else if (top > openPosition) {
            top = closePosition
        } else {
            top = openPosition
        }
        return top
    }

    /**
     * smoothSlideViewTo returns true while the view still has to move. The posted frame then
     * triggers computeScroll, which keeps stepping the animation.
     */
    private fun smoothSlideTo(top: Int) {
        if (mDragHelper!!.smoothSlideViewTo(mDragView!!, 0, top)) {
            ViewCompat.postInvalidateOnAnimation(this@DrawerLayout)
        }
    }

    /**
     * Positions are stored in topMargin so that FrameLayout's own onLayout places the children
     * where the last drag left them.
     */
    private fun layoutViews(top: Int) {
        val dragLP = mDragView!!.layoutParams as LayoutParams
        dragLP.topMargin = top
        mDragView!!.layoutParams = dragLP

        val contentLP = mContentView!!.layoutParams as LayoutParams
        // Content starts right below the handle. It is laid out immediately so it follows the
        // handle without waiting for a layout pass.
        contentLP.topMargin = top + mDragView!!.measuredHeight
        contentLP.height = measuredHeight - dragLP.topMargin - dragLP.height
        mContentView!!.layoutParams = contentLP
        mContentView!!.layout(0, contentLP.topMargin, mContentView!!.measuredWidth, measuredHeight)

        val headerLP = mHeader!!.layoutParams as LayoutParams
        // The header grows to cover everything above the handle plus the handle's layout-parameter
        // height.
        headerLP.height = dragLP.topMargin + dragLP.height
        mHeader!!.layoutParams = headerLP
    }

    /**
     * 关闭
     */
    fun closeDrawer() {
        closeDrawer(true)
    }

    /**
     * 关闭
     * @param smooth    是否平滑关闭
     */
    fun closeDrawer(smooth: Boolean) {
        // The smooth path changes status only through the callback, when the animation lands on
        // the stop. The immediate path sets status directly and reports nothing to the listener.
        if (smooth) {
            smoothSlideTo(closePosition)
        } else {
            layoutViews(closePosition)
            status = Status.Close
        }
    }

    fun moveToMiddle() {
        moveToMiddle(true)
    }

    fun moveToMiddle(smooth: Boolean) {
        if (smooth) {
            smoothSlideTo(middlePosition)
        } else {
            layoutViews(middlePosition)
            status = Status.Middle
        }
    }

    /**
     * 打开
     */
    fun openDrawer() {
        openDrawer(true)
    }

    /**
     * 打开
     * @param smooth    是否缓慢打开
     */
    fun openDrawer(smooth: Boolean) {
        if (smooth) {
            smoothSlideTo(openPosition)
        } else {
            layoutViews(openPosition)
            status = Status.Open
        }
    }

    /**
     * Each frame advances the settle started in smoothSlideTo. continueSettling(true) returns
     * false once the view reaches its target, which ends the loop.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mDragHelper!!.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this@DrawerLayout)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mNeedsInitialLayout = true
    }

    /**
     * Child order is fixed: index 0 is the header, 1 the drag handle and 2 the content. Later code
     * dereferences all three, so the layout needs at least three children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeader = getChildAt(0)
        mDragView = getChildAt(1)
        mContentView = getChildAt(2)
    }

    private var totalDy: Float = 0.toFloat()
    private var totalDx: Float = 0.toFloat()
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    /**
     * Travel accumulated since ACTION_DOWN, in absolute pixels, decides whether a gesture is
     * vertical enough to take from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val interceptOr = mDragHelper!!.shouldInterceptTouchEvent(ev)
        Log.d("qiu", "interceptOr " + interceptOr)

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDx = 0f
                totalDy = 0f

                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val thisX = ev.x
                val thisY = ev.y

                val dx = Math.abs(thisX - lastX)
                val dy = Math.abs(thisY - lastY)

                totalDx += dx
                totalDy += dy

                lastX = thisX
                lastY = thisY

                // Example: after 30 px sideways and 50 px down, 30 < 35, so the drag is
                // intercepted; after 40 px sideways it is not.
                if (interceptOr && totalDx < totalDy * 0.7f) {
                    Log.d("qiu", "onInterceptTouchEvent 纵向-")
                    return true
                }

                // A mostly sideways move stays with the child: the helper drops a drag it has started.
                if (interceptOr) mDragHelper!!.abort()
                return false
            }

        }
        // On DOWN and all other actions, the helper's own decision is returned unchanged.
        return interceptOr
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mNeedsInitialLayout) {
            mNeedsInitialLayout = false

            // Example with height 2000, a 100-pixel handle and 210dp equal to 630 px: close 1900,
            // open 600, middle 1270, close/middle boundary 1585, open/middle boundary 935.
            val height = measuredHeight
            closePosition = height - mDragView!!.measuredHeight
            openPosition = (height * mOpenBoundary).toInt()
            middlePosition = height - SizeUtils.dp2px(210f) - mDragView!!.measuredHeight
            closeMiddleBoundary = (closePosition - middlePosition) / 2 + middlePosition
            openMiddleBoundary = (middlePosition - openPosition) / 2 + openPosition
            // Snaps to the current status without animation; a layout that arrives mid-drag leaves
            // the handle where it is.
            when (status) {
                DrawerLayout.Status.Open -> {
                    openDrawer(false)
                }
                DrawerLayout.Status.Close -> closeDrawer(false)
                DrawerLayout.Status.Middle -> moveToMiddle(false)

                DrawerLayout.Status.Draging -> {
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Always returns true, so the rest of a gesture after DOWN keeps arriving here. Exceptions
     * from the helper are printed and the event is still consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.d("qiu", "onTouchEvent mDragHelper 开始")
        mDragHelper!!.getEdgeSize()
        try {
            mDragHelper!!.processTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("qiu", "onTouchEvent mDragHelper 结束")
        return true
    }

    /**
     * onDragPositionChanged fires for every handle movement. The other three fire only when the
     * handle comes to rest on a stop that differs from the previous status.
     */
    interface OnDragStatusChangeListener {
        fun onDrawerClosed()

        fun onDragPositionChanged(top: Int)

        fun onDrawerOpened()

        fun onDrawerMiddle()
    }

    /**
     * Draging means the handle's top matches none of the three stops.
     */
    enum class Status {
        Close,
        Open,
        Draging,
        Middle
    }

    /** 设置回调监听  */
    fun setOnDragStatusChangeListener(listener: OnDragStatusChangeListener) {
        this.mDragStatusListener = listener
    }

    /**
     * Runs after every property initializer above, so mCallback exists; context must be non-null
     * here.
     */
    init {
        initialize(context!!)
        val configuration = ViewConfiguration.get(context)
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        mDragHelper = ViewDragHelper.create(this, mCallback)
        mNeedsInitialLayout = true
    }
}
