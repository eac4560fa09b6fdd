package opg.hongkouandroidapp.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.GravityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.yokeyword.fragmentation.ISupportFragment
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.widget.fragment.MainFragment
import org.robolectric.Robolectric

/** The home shell as a signed-in user reaches it: HomeActivity with MainFragment, once its tabs are built. */
class HomeShell {
    val activity: HomeActivity
    val main: MainFragment

    init {
        TestServer.login()
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        main = activity.findFragment(MainFragment::class.java)!!
        TestServer.waitFor { main.mViewPager.adapter != null }
    }

    /** Runs the main looper, drawing frames (they drive slides such as the drawer's), until [done]. */
    fun settle(done: () -> Boolean) {
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        TestServer.waitFor { activity.window.decorView.draw(frame); done() }
    }

    /** Opens the drawer from the title bar's button, as the user does. */
    fun openDrawer() {
        main.view!!.findViewById<View>(R.id.page_back).performClick()
        settle { main.mDrawer.isDrawerOpen(GravityCompat.START) }
    }

    /** Taps what shows [text] under [root] (a tab, a grid item, a drawer row): the view itself or the row holding it. */
    fun tap(text: String, root: View = activity.window.decorView) {
        TestServer.waitFor { root.withText(text) != null }
        generateSequence(root.withText(text)) { it.parent as? View }
                .first { it.hasOnClickListeners() }.performClick()
        TestServer.waitFor { true }
    }

    /** The page of that class, once it is there. */
    fun <T : ISupportFragment> page(type: Class<T>): T {
        TestServer.waitFor { activity.findFragment(type) != null }
        return activity.findFragment(type)
    }
}

/** The first view under this one that is shown with exactly [text]. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
    else -> null
}
