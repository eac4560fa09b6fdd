/*
 * Hosts the login screen: it lets the layout extend under the system bars, sets the content view
 * and mounts LoginFragment as the root fragment unless the fragment manager already restored one.
 */
package opg.hongkouandroidapp.view

import android.os.Build
import android.os.Bundle
import android.view.View

import opg.hongkouandroidapp.basic.BaseSupportActivity
import opg.hongkouandroidapp.widget.fragment.LoginFragment
import opg.putuoandroidapp.specify.R

class LoginActivity : BaseSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutFullScreen()
        setContentView(R.layout.activity_detail)
        if (findFragment(LoginFragment::class.java) == null) loadRootFragment(R.id.fl_container, LoginFragment.newInstance())
    }

    private fun setLayoutFullScreen() {
        // Below KitKat, the visibility flags are set to View.GONE. From KitKat on, the layout
        // draws under the status bar and keeps stable insets. The two conditions cover every SDK
        // level, so the else branch never runs.
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> window.decorView.systemUiVisibility = View.GONE
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            else -> return
        }
    }
}
