/*
 * Shows the About page: newInstance creates the fragment, and on its first lazy init it sets the
 * page title and writes the app version name from AppUtils into tv_version.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.widget.TextView

import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.utilslibrary.util.AppUtils

/**
 * 关于我们
 */
class AboutFragment : BaseSupportFragment(){

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        setPageTitle("关于我们")
        showVersion()
        refresh()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        refresh()
    }

    override fun getContentRes(): Int {
        return opg.putuoandroidapp.specify.R.layout.fragment_about
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showVersion(){
        // view!! throws if the fragment has no view at this point; showVersion is only called from
        // onLazyInitView.
        val tvVersion = view!!.findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "版本号：" + AppUtils.getVersionName()
    }


    private fun refresh(){

    }
}
