/*
 * Gets a sensor id, either by scanning a code or by typing it in, and starts the engineering
 * install input page with that id. A clickable switch row toggles between scan mode and manual
 * mode. The current mode is recorded only as the visibility of the input_manual layout, and the
 * click handler reads that to choose which way to switch. Scanning is paused in manual mode and
 * whenever the fragment is paused or hidden, and resumed when it returns. The view lookups and
 * listener setup happen in onActivityCreated, so the content view and mScannerView must already
 * exist by then.
 */
package opg.hongkouandroidapp.widget.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView

import me.yokeyword.fragmentation.SupportFragment

import opg.hongkouandroidapp.R.id as ViewIds
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.view.ScannerView4InputManual
import opg.putuoandroidapp.specify.R

/**
 * 工程安装的二维码扫码界面
 */
class Scan4EngineeringInstallFragment : BaseSupportFragment(), OnScannerCompletionListener {

    /**
     * Top margin of the laser frame, in dp, handed to mScannerView in onActivityCreated before the
     * decode listener is set.
     */
    private val laserFrameTopMargin = 48
    private val TAG = "ScanFragment"
    /**
     * Must be assigned before onActivityCreated, which is the first place it is used; it is paused
     * and resumed by both the mode switch and the lifecycle callbacks below.
     */
    lateinit var mScannerView: ScannerView

    companion object {
        /**
         * Takes no arguments: the sensor id comes from the scan or manual entry later, not from
         * the fragment's arguments.
         */
        fun newInstance(): Scan4EngineeringInstallFragment {
            return Scan4EngineeringInstallFragment()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_scan_4_engineering_install
    }

    /**
     * 启动工程安装信息输入页面
     */
    private fun openEngineeringInput(sensorId: String?) {

        // The id travels under the key "sensorId", and a null id is stored as a null value. The
        // page is started from the parent fragment, so this fragment must be hosted inside a
        // SupportFragment or the cast throws.
        val args = Bundle()
        args.putString("sensorId", sensorId)

            (parentFragment as SupportFragment).start(EngineeringInstallInputFragment.newInstance(args))

    }

    /**
     * 实现震动
     */
    private fun vibrateDevice() {
        // Buzzes for 200 ms; the !! on activity and on the service mean a detached fragment or a
        // missing vibrator throws instead of skipping the buzz.
        val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator!!.vibrate(200)
    }

    /**
     * 手动输入模式切换到扫描模式
     */
    @SuppressLint("SetTextI18n")
    private fun switchToScanMode() {
        // 恢复扫描
        mScannerView.onResume()
        // A transparent background lets the scanner show through again; manual mode sets it to
        // black.
        mScannerView.setBackgroundColor(resources.getColor(R.color.transparent))
        // 隐藏手动输入view
        val manualLl = view!!.findViewById<LinearLayout>(ViewIds.input_manual)
        manualLl.visibility = View.GONE
        // 改变入口图标和文字
        val tvTitle = view!!.findViewById<TextView>(ViewIds.switch_tv)
        // The label names the mode the next tap will switch to, not the current one.
        tvTitle.text = "手动输入"
        val iconIv = view!!.findViewById<ImageView>(ViewIds.switch_img)
        iconIv.setImageResource(R.mipmap.keyboard_img)
        // 遮罩层
        val blackMask = view!!.findViewById<LinearLayout>(ViewIds.black_mask)
        blackMask.visibility = View.GONE
    }

    /**
     * 扫描模式切换到手动输入模式
     */
    @SuppressLint("SetTextI18n")
    private fun switchToManualMode() {
        // 暂停扫描
        mScannerView.onPause()
        mScannerView.setBackgroundColor(resources.getColor(R.color.black))
        // 显示手动输入view
        val manualLl = view!!.findViewById<LinearLayout>(ViewIds.input_manual)
        // This visibility is the only record of the current mode and is read by the switch_ll
        // click handler.
        manualLl.visibility = View.VISIBLE
        // 改变入口图标和文字
        val tvTitle = view!!.findViewById<TextView>(ViewIds.switch_tv)
        tvTitle.text = "扫描二维码"
        val iconIv = view!!.findViewById<ImageView>(ViewIds.switch_img)
        iconIv.setImageResource(R.mipmap.barcode_img)
        // 遮罩层
        val blackMask = view!!.findViewById<LinearLayout>(ViewIds.black_mask)
        blackMask.visibility = View.VISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //扫描模式
        mScannerView.setLaserFrameTopMargin(laserFrameTopMargin)
        //解码监听
        mScannerView.setOnScannerCompletionListener(this)
        // One default builder with no options set, built once for each of the two scanner views.
        val options = ScannerOptions.Builder()

        view!!.findViewById<ScannerView>(ViewIds.scanner_view).setScannerOptions(options.build())
        view!!.findViewById<ScannerView4InputManual>(ViewIds.input_manual_frame).scannerOptions = options.build()

        // 手动输入、扫描二维码切换
        view!!.findViewById<LinearLayout>(ViewIds.switch_ll).setOnClickListener {
            val manualLl = view!!.findViewById<LinearLayout>(ViewIds.input_manual)
            // A visible manual layout means manual mode, so a tap returns to scanning; otherwise
            // the tap enters manual mode.
            if (manualLl.visibility == View.VISIBLE) {
                switchToScanMode()
            } else {
                switchToManualMode()
            }
        }
        // 确定按钮
        view!!.findViewById<Button>(ViewIds.confirm_btn).setOnClickListener {
            val sensorIdEt = view!!.findViewById<EditText>(ViewIds.input_manual_et)
            // Empty text only shows a prompt. Whitespace-only text is not empty, so "  " is passed
            // on as the id.
            if (TextUtils.isEmpty(sensorIdEt.text)) {
                    Utils.showToast(_mActivity, "请手动输入传感器设备编号")
            } else {
                openEngineeringInput(view!!.findViewById<EditText>(ViewIds.input_manual_et).text.toString())
            }
        }
    }

    /**
     * 扫码完成回调，以扫到的文本作为传感器编号
     */
    override fun onScannerCompletion(rawResult: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
        // Vibrates, then uses the decoded text as the sensor id; the !! means a null result throws
        // instead of opening the page.
        vibrateDevice()
        openEngineeringInput(rawResult!!.text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        mScannerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mScannerView.onResume()
    }

    /**
     * Pausing here also covers the case where the fragment is hidden within the stack, for example
     * when the input page is started on top; onSupportVisible resumes it.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        mScannerView.onPause()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        mScannerView.onResume()
    }
}
