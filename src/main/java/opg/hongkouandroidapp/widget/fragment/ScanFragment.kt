/*
 * Scans a code; on success it vibrates and replaces itself with the search page, passing the
 * decoded text under the key "result". The decode listener is attached in onActivityCreated. The
 * scanner is resumed in onResume and paused in onStop, so mScannerView must exist before the first
 * of these calls.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Vibrator

import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerView

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.putuoandroidapp.specify.R

/**
 * 自定义扫码
 */
class ScanFragment : BaseSupportFragment(), OnScannerCompletionListener {


    private val TAG = "ScanFragment"
    lateinit var mScannerView: ScannerView

    companion object {
        fun newInstance(): ScanFragment {
            return ScanFragment()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_scan
    }

    /**
     * 实现震动
     */
    private fun vibrateDevice() {
        val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator!!.vibrate(200)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPageTitle("扫码")
        //解码监听
        mScannerView.setOnScannerCompletionListener(this)
    }

    /**
     * 扫码完成回调，带着扫到的文本跳转到搜索页面
     */
    override fun onScannerCompletion(rawResult: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
        vibrateDevice()
        val bundle = Bundle()
        // The safe call stores null instead of throwing when there is no result, so the search
        // page can receive a null "result".
        bundle.putString("result",rawResult?.text)
        // startWithPop removes this fragment from the stack, so going back from the search page
        // skips the scanner.
        startWithPop(SearchFragment.newInstance(bundle))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Scanning resumes before the base onResume. It is only paused in onStop, so it keeps
        // running while the fragment is merely paused.
        mScannerView.onResume()
        super.onResume()
    }

    override fun onStop() {
        mScannerView.onPause()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
