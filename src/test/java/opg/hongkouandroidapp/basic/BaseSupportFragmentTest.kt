/*
 * Drives a BaseSupportFragment page stack under Robolectric, with PagesActivity loading a Page as
 * its root. The test starts a second page for a result and pops it through the title bar's back
 * button. It then starts and pops another page through the activity's back press. Page counts its
 * lazy inits and records each result as one "requestCode resultCode picked" string, so whole lists
 * compare as strings. Starts and pops are queued on the main looper, so each one is followed by
 * idle() before the stack is checked.
 */
package opg.hongkouandroidapp.basic

import android.app.Activity
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import opg.hongkouandroidapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseSupportFragmentTest {

    /**
     * Its layout holds page_title and page_back, which title() and the back click look up;
     * lazyInits lets the test check that lazy init runs once even after the page is hidden and
     * shown again.
     */
    class Page : BaseSupportFragment() {
        var lazyInits = 0
        val results = mutableListOf<String>()
        override fun getContentRes() = R.layout.layout_page_title
        override fun onLazyInitView(savedInstanceState: Bundle?) {
            lazyInits++
        }
        override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
            // Example: request 7, RESULT_OK (-1) and picked "A" record "7 -1 A"; a null bundle
            // makes the last part the text "null".
            results += "$requestCode $resultCode ${data?.getString("picked")}"
        }
    }

    class PagesActivity : BaseSupportActivity() {
        val root = Page()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views inflated afterwards take
            // AppTheme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            loadRootFragment(android.R.id.content, root)
        }
        override fun onCreateFragmentAnimator() = DefaultHorizontalAnimator()
    }

    /**
     * Runs the main looper's pending tasks, where fragment transactions wait.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun title(page: Page) = page.view!!.findViewById<TextView>(R.id.page_title).text.toString()

    @Test
    fun pagesStackWithTitleBackAndResult() {
        val activity = Robolectric.buildActivity(PagesActivity::class.java).setup().get()
        val first = activity.root
        first.setPageTitle("一")
        val second = Page()
        first.startForResult(second, 7)
        idle()
        second.setPageTitle("二")
        assertEquals("二", title(second))
        // A started page hides its starter: second is support-visible, and first is hidden and not
        // support-visible.
        assertTrue(second.isSupportVisible && first.isHidden && !first.isSupportVisible)

        // the title bar's back (goBack) pops the page; its result reaches the page that started it
        second.setFragmentResult(Activity.RESULT_OK, Bundle().apply { putString("picked", "A") })
        second.view!!.findViewById<View>(R.id.page_back).performClick()
        idle()
        assertFalse(second.isAdded)
        // -1 is Activity.RESULT_OK, so the recorded line is request 7, OK, and the picked value A.
        assertEquals(listOf("7 -1 A"), first.results)
        assertTrue(first.isSupportVisible)
        assertEquals("一", title(first))
        // Showing first again does not run its lazy init a second time.
        assertEquals(1, first.lazyInits)

        // back pops a started page, and on the last page closes the activity
        first.start(Page())
        idle()
        activity.onBackPressed()
        idle()
        assertTrue(first.isSupportVisible)
        // The root page keeps its own back-stack entry, so after the pop the count is back to 1.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        activity.onBackPressed()
        // With only the root left, back finishes the activity instead of popping it.
        assertTrue(activity.isFinishing)
    }
}
