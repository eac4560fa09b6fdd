/*
 * Checks that MyScrollView leaves its scroll alone when a child takes focus. The field sits below
 * a 2000-pixel spacer inside a view 500 pixels high, so it lies well outside the visible area. A
 * plain ScrollView would scroll such a field into sight when it is focused.
 */
package opg.hongkouandroidapp.qsj

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyScrollViewTest {

    @Test
    fun aFieldFocusedBelowTheFoldLeavesTheScrollWhereItIs() {
        val context = RuntimeEnvironment.getApplication()
        val scroll = MyScrollView(context, Robolectric.buildAttributeSet().build())
        val field = EditText(context)
        scroll.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(context), LinearLayout.LayoutParams(MATCH_PARENT, 2000))
            addView(field, LinearLayout.LayoutParams(MATCH_PARENT, 100))
        })
        // Measuring and laying out give the view its 500 by 500 size; without them, focus and
        // scrolling would have no sizes or positions to work with.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        scroll.layout(0, 0, 500, 500)

        assertTrue(field.requestFocus())
        // scrollY stays 0 though the field's top is at 2000.
        assertEquals(0, scroll.scrollY)
    }
}
