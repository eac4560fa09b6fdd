/*
 * Drives the home shell like a user: it opens the drawer and taps the about row, then reads the
 * about page's title and version text once that page is shown.
 */
package opg.hongkouandroidapp.widget.fragment

import android.widget.TextView
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.view.HomeShell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun aboutFromTheDrawerShowsTheAppsVersion() {
        val home = HomeShell()
        home.openDrawer()
        home.tap("关于我们")
        val about = home.page(AboutFragment::class.java).view!!
        assertEquals("关于我们", about.findViewById<TextView>(R.id.page_title).text.toString())
        assertEquals("版本号：1.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
