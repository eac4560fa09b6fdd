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

    /** A drawer as a layout holds it (header, drag view, content), laid out on a 1080x2000 screen: open. */
    private fun drawer(): Pair<DrawerLayout, List<View>> {
        val context = RuntimeEnvironment.getApplication()
        val drawer = DrawerLayout(context, Robolectric.buildAttributeSet().build())
        // as a layout holds it: header, drag view, content, then the inflater's onFinishInflate
        val (header, drag, content) = listOf(0, 100, MATCH_PARENT).map { h -> View(context).also { drawer.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, h)) } }
        DrawerLayout::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(drawer)
        val layout = {
            drawer.requestLayout()   // as the window does when a child asks for layout during one
            drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            drawer.layout(0, 0, 1080, 2000)
        }
        layout()
        layout()
        return drawer to listOf(header, drag, content)
    }

    /** Sends [moves] (action, x, y) to [drawer], half a second apart. */
    private fun gesture(drawer: DrawerLayout, vararg moves: Triple<Int, Float, Float>) {
        val start = SystemClock.uptimeMillis()
        moves.forEachIndexed { i, (action, x, y) -> drawer.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 500L, action, x, y, 0)) }
    }

    @Test
    fun itRestsOpenAndADragPastTheBoundaryCloses() {
        val (drawer, views) = drawer()
        val (header, drag, content) = views
        var closed = 0
        drawer.setOnDragStatusChangeListener(object : DrawerLayout.OnDragStatusChangeListener {
            override fun onDrawerClosed() { closed++ }
            override fun onDragPositionChanged(top: Int) {}
            override fun onDrawerOpened() {}
            override fun onDrawerMiddle() {}
        })
        // open: the drag view at 30% of the height, the content right below it, the header down to there
        assertEquals(listOf(600, 700, 700), listOf(drag.top, content.top, header.layoutParams.height))

        // a slow drag to near the bottom, then let go: it slides on to the closed stop
        gesture(drawer, Triple(MotionEvent.ACTION_DOWN, 500f, 650f), Triple(MotionEvent.ACTION_MOVE, 500f, 1900f),
                Triple(MotionEvent.ACTION_MOVE, 500f, 1900f), Triple(MotionEvent.ACTION_UP, 500f, 1900f))
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
        assertEquals(listOf(1900, 2000, DrawerLayout.Status.Close, 1), listOf(drag.top, content.top, drawer.status, closed))
    }

    @Test
    fun aMostlySidewaysMoveStaysWithTheChildUnderIt_aDownwardOneMovesTheDrawer() {
        val (drawer, views) = drawer()
        val drag = views[1]
        val seen = mutableListOf<Int>()
        drag.setOnTouchListener { _, e -> seen.add(e.actionMasked); true }   // a child that takes touches, as a list does
        // (the helper takes the drag view when the finger is on it, between 600 and 700)
        gesture(drawer, Triple(MotionEvent.ACTION_DOWN, 500f, 610f), Triple(MotionEvent.ACTION_MOVE, 700f, 660f),
                Triple(MotionEvent.ACTION_MOVE, 900f, 690f), Triple(MotionEvent.ACTION_UP, 900f, 690f))
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), seen)
        assertEquals(600, drag.top)

        seen.clear()
        gesture(drawer, Triple(MotionEvent.ACTION_DOWN, 500f, 610f), Triple(MotionEvent.ACTION_MOVE, 505f, 690f),
                Triple(MotionEvent.ACTION_MOVE, 505f, 900f))
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL), seen)
        assertEquals(810, drag.top)
    }
}
