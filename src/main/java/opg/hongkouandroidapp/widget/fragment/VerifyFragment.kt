/*
 * Shows the identity-verification page and sends a tap on one of three layouts to the next step.
 * click copies this fragment's arguments, adds type and verify_type, and starts GetCodeFragment
 * with the stored email or phone as value, or starts ModifyFragment for the key option.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.view.View
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.putuoandroidapp.specify.R

/**
 * @description 身份验证
 */
class VerifyFragment : BaseSupportFragment(){

    private var viewCache: HashMap<Int, View>? = null

    private fun refreshOnVisible() {}

    private fun loadInitialData() {}

    companion object {
        /**
         * The bundle becomes the fragment's arguments, so it should hold the email and phone
         * strings that click later copies into value.
         */
        fun newInstance(bundle: Bundle): VerifyFragment {
            VerifyFragment().also {
                it.arguments = bundle
                return it
            }
        }
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun click(view : View){
        var target : BaseSupportFragment? = null
        // The copy is made so that the keys put below stay out of this fragment's own arguments,
        // which a later tap reads again.
        val paramsBundle = arguments?.clone() as Bundle
        paramsBundle.putInt("type",1)
        // Worked case: a tap on layout_phone gives type 1, verify_type 1 and value equal to the
        // phone argument; a view id outside the three cases leaves target null, so nothing is
        // started.
        when(view.id){
            R.id.layout_email->{
                paramsBundle.putInt("verify_type",2)
                paramsBundle.putString("value",arguments?.getString("email"))
                target = GetCodeFragment.newInstance(bundle = paramsBundle)
            }
            R.id.layout_phone -> {
                paramsBundle.putInt("verify_type",1)
                paramsBundle.putString("value",arguments?.getString("phone"))
                target = GetCodeFragment.newInstance(bundle = paramsBundle)
            }
            R.id.layout_key -> {
                paramsBundle.putInt("verify_type",3)
                // This branch puts no value, so ModifyFragment gets only the copied arguments plus
                // type 1 and verify_type 3.
                target = ModifyFragment.newInstance(bundle = paramsBundle)
            }
        }
        target?.let { start(it) }
    }

    override fun getContentRes(): Int = R.layout.fragment_verify

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("身份验证")
        loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshOnVisible()
    }
}
