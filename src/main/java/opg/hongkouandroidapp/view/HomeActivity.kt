/*
 * Hosts the app's main screen: on creation it mounts MainFragment as the root fragment, asks for
 * location, camera, storage and audio permissions, tints the status bar and asks the server
 * whether a newer app version exists. When the server reports an update, a dialog that cannot be
 * dismissed offers it. Accepting opens a progress dialog and starts an OkDownload task whose
 * listener fills that dialog, then hands the finished APK to the installer. A failed download
 * reopens the update dialog so the user can retry, and declining a mandatory update closes every
 * activity.
 */
package opg.hongkouandroidapp.view

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.githang.statusbar.StatusBarCompat
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Predicate

import java.io.File

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import opg.hongkouandroidapp.basic.BaseSupportActivity
import opg.hongkouandroidapp.bean.kotlin.AppVersionBean
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utilslibrary.util.ActivityUtils
import opg.hongkouandroidapp.utilslibrary.util.AppUtils
import opg.hongkouandroidapp.utilslibrary.util.DirUtils
import opg.hongkouandroidapp.widget.fragment.MainFragment
import opg.putuoandroidapp.specify.R

class HomeActivity : BaseSupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val mainFragment = MainFragment.newInstance()
        // When the activity is recreated, the fragment manager restores MainFragment itself, so
        // loading it again would stack a second copy in the container.
        if (findFragment(MainFragment::class.java) == null) loadRootFragment(R.id.fl_container, mainFragment)

        // requestEachCombined emits one combined result for all five permissions, and the empty
        // subscriber ignores it, so a denial does not stop startup here.
        RxPermissions(this).requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .subscribe { }

        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.white))
        checkAppVersion()
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
    }


    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultHorizontalAnimator()
    }


    private fun checkAppVersion() {
        // The server gets the package name, version name and version code. The two filters drop
        // failed responses and those without isUpdate "1", so onSuccess only runs when an update
        // is offered.
        ApiClient.instance.kotlinService.getSpecializedList(AppUtils.getAppPackageName(), AppUtils.getAppVersionName(), AppUtils.getAppVersionCode())
                .compose(NetworkScheduler.compose())
                .filter(Predicate { bean -> bean.isSuccess == true })
                // Only continue when the server flags an available update
                .filter(Predicate { bean -> bean.Data.isUpdate == "1" })
                .subscribe(object : ApiObserver<BaseBean<AppVersionBean>>() {
                    override fun onSuccess(bean: BaseBean<AppVersionBean>?) {
                        showAppUpdateDialog(bean!!.Data)
                    }
                })
    }

    /**
     * The dialog text is built from versionName, depict and updateTime. Back presses and outside
     * touches are disabled, so the user has to pick one of the two buttons.
     */
    private fun showAppUpdateDialog(bean: AppVersionBean) {
        MaterialDialog.Builder(this)
                .title(R.string.app_update)
                .content("版本号：${bean.versionName}\n更新内容：${bean.depict}\n发布时间：${bean.updateTime}")
                .positiveText("确定")
                .positiveColor(resources.getColor(R.color.colorPrimary))
                .negativeText("取消")
                .negativeColor(resources.getColor(R.color.colorPrimary))
                .onPositive {
                    // The progress dialog is created before the download starts and is passed in,
                    // because the download listener writes progress into it and closes it when the
                    // task ends.
                    _,
                    _ ->
                    val downloadDialog = showDownloadingDialog(bean)
                    downloadApk(bean, downloadDialog)
                }
                .onNegative {
                    _,
                    _ ->
                    if (bean.isMandatory == "1") {
                        // This line is only reached when isMandatory is "1", so declining a
                        // mandatory update exits the app. Declining any other update just closes
                        // the dialog.
                        ActivityUtils.finishAllActivities()
                    }
                }
                .cancelable(false)
                .widgetColor(resources.getColor(R.color.colorPrimary))
                .canceledOnTouchOutside(false)
                .show()
    }

    private fun downloadApk(bean: AppVersionBean, dialog: MaterialDialog) {
        // The name joins the URL's hashCode with verNumber, so the same URL and version always map
        // to the same file; for example, hash 12345 and verNumber 7 give "123457.apk". With
        // setPassIfAlreadyCompleted(true), a file that already finished downloading is not fetched
        // again.
        val fileName = "${bean.appFilePath.hashCode()}${bean.verNumber}.apk"
        val parentFile = DirUtils.getDownloadDir(applicationContext)
        // setMinIntervalMillisCallbackProcess(16) limits progress callbacks to at most one every
        // 16 ms, which keeps dialog updates at roughly frame rate.
        DownloadTask.Builder(bean.appFilePath, parentFile)
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(true)
                .build()
                .enqueue(object : DownloadListener4WithSpeed() {

                    // These fields are written in infoReady and read in progress, which relies on
                    // the task info arriving before any progress report.
                    private var totalLengthText: String? = null
                    private var totalLength: Long = 0

                    // These empty overrides exist only to satisfy the abstract listener; per-block
                    // and connection events are not used.
                    override fun connectEnd(
                            task: DownloadTask,
                            blockIndex: Int,
                            responseCode: Int,
                            responseHeaders: MutableMap<String,
                                    List<String>>
                    ) {
                    }

                    override fun progressBlock(
                            task: DownloadTask,
                            blockIndex: Int,
                            currentBlockOffset: Long,
                            blockSpeed: SpeedCalculator
                    ) {
                    }

                    override fun blockEnd(
                            task: DownloadTask,
                            blockIndex: Int,
                            info: BlockInfo,
                            blockSpeed: SpeedCalculator
                    ) {
                    }

                    override fun progress(
                            task: DownloadTask,
                            currentOffset: Long,
                            taskSpeed: SpeedCalculator
                    ) {
                        val currentOffsetText = Util.humanReadableBytes(currentOffset, true)
                        // The text shows downloaded/total bytes plus the current speed, for
                        // example "2.5 MB/10 MB(1 MB/s)".
                        val progress = currentOffsetText + "/" + totalLengthText + "(" + taskSpeed.speed() + ")"
                        dialog.setContent(progress)
                        // This value matches the dialog's progress maximum of 100: 2,500,000 bytes
                        // downloaded of 10,000,000 gives 250,000,000 / 10,000,000 = 25.
                        val percent = currentOffset * 100 / totalLength
                        dialog.setProgress(percent.toInt())
                    }

                    override fun taskStart(task: DownloadTask) {
                    }

                    override fun connectStart(
                            task: DownloadTask,
                            blockIndex: Int,
                            requestHeaders: MutableMap<String, List<String>>
                    ) {
                    }

                    override fun infoReady(
                            task: DownloadTask,
                            info: BreakpointInfo,
                            fromBreakpoint: Boolean,
                            model: Listener4SpeedAssistExtend.Listener4SpeedModel
                    ) {
                        // This is the whole file size from the breakpoint info; progress divides
                        // by it to get the percentage.
                        totalLength = info.totalLength
                        totalLengthText = Util.humanReadableBytes(totalLength, true)
                    }

                    override fun taskEnd(
                            task: DownloadTask,
                            cause: EndCause,
                            exception: Exception?,
                            taskSpeed: SpeedCalculator
                    ) {
                        task.setTag(null)
                        if (cause == EndCause.COMPLETED) {
                            // Only a COMPLETED end cause leads to installation; every other cause
                            // falls through to the error path.
                            installApk(task.file!!)
                        } else {
                            Toast.makeText(applicationContext, "下载出错了", Toast.LENGTH_SHORT).show()
                            Log.w("Download", exception?.message)
                            // The update dialog is reopened so the user can retry or decline the
                            // update again.
                            showAppUpdateDialog(bean)
                        }
                        // The progress dialog is closed after both outcomes, once the install or
                        // retry has started.
                        dialog.cancel()
                    }
                })
    }

    /**
     * progress(false, 100) makes a determinate bar with a maximum of 100, the scale of the percent
     * that progress computes.
     */
    private fun showDownloadingDialog(bean: AppVersionBean): MaterialDialog =
            MaterialDialog.Builder(this)
                    .progress(false, 100)
                    .title(R.string.app_update)
                    .content(getString(R.string.downloading))
                    .cancelable(false)
                    .widgetColor(resources.getColor(R.color.colorPrimary))
                    .canceledOnTouchOutside(false)
                    .show()

    private fun installApk(file: File) {
        // The file is passed to AppUtils.installApp together with the authority string used to
        // share it.
        AppUtils.installApp(file, "opg.putuoandroidapp.specify.fileprovider")
    }
}
