package opg.hongkouandroidapp.widget.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerLayoutTest {

    @Test
    fun itRestsOpenAndADragPastTheBoundaryCloses() {
        val context = RuntimeEnvironment.getApplication()
        val drawer = DrawerLayout(context, Robolectric.buildAttributeSet().build())
        // as a layout holds it: header, drag view, content, then the inflater's onFinishInflate
        val (header, drag, content) = listOf(0, 100, MATCH_PARENT).map { h -> View(context).also { drawer.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, h)) } }
        DrawerLayout::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(drawer)
        var closed = 0
        drawer.setOnDragStatusChangeListener(object : DrawerLayout.OnDragStatusChangeListener {
            override fun onDrawerClosed() { closed++ }
            override fun onDragPositionChanged(top: Int) {}
            override fun onDrawerOpened() {}
            override fun onDrawerMiddle() {}
        })
        val layout = {
            drawer.requestLayout()   // as the window does when a child asks for layout during one
            drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            drawer.layout(0, 0, 1080, 2000)
        }
        layout()
        layout()
        // open: the drag view at 30% of the height, the content right below it, the header down to there
        assertEquals(listOf(600, 700, 700), listOf(drag.top, content.top, header.layoutParams.height))

        // a slow drag to near the bottom, then let go: it slides on to the closed stop
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 650f, MotionEvent.ACTION_MOVE to 1900f, MotionEvent.ACTION_MOVE to 1900f, MotionEvent.ACTION_UP to 1900f)
                .forEachIndexed { i, (action, y) -> drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 500L, action, 500f, y, 0)) }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
        assertEquals(listOf(1900, 2000, DrawerLayout.Status.Close, 1), listOf(drag.top, content.top, drawer.status, closed))
    }
}
