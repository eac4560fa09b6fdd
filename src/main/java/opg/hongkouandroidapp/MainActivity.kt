package opg.hongkouandroidapp

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.utilslibrary.util.SPUtils

class MainActivity : AppCompatActivity() {


    companion object {
        // Used to load the 'native-lib' library on application startup.
        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Back sends the task to the background instead of finishing this activity.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    // The countdown and the jump of the current resume, stopped on pause
    private val timers = CompositeDisposable()

    // Counts down once per second on tv_jump and hides it when the count is over
    private fun doRxCountDown(count: Long) {
        // Each tick t is shown as count - t, so with count 1 the text reads 1 at 0 s and 0 at 1 s.
        timers.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<Long, Long> { t -> count - t })
                .take(count + 1)
                .doOnComplete(Action { tv_jump.visibility = View.GONE })
                .subscribe(Consumer { t -> tv_jump.text = "倒数 $t" }))
    }

    // After one second hides tv_jump and moves on to the next page
    private fun jumpAfterDelay() {
        timers.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    tv_jump.visibility = View.GONE
                    navigateNext()
                }))
    }

    override fun onResume() {
        super.onResume()

        // Both are started on every resume (onPause stops them). The one-second delay matches the
        // countdown started with 1.
        jumpAfterDelay()
        doRxCountDown(1)
    }

    override fun onPause() {
        super.onPause()
        timers.clear()
    }

    //进入首页或登录页
    fun navigateNext() {
        //判断是否存在登录状态
        if (SPUtils.getInstance().getBoolean("isLogin", false)) {
            //判断区域id是否存在，存在则选择相应的Uri
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("areaId", ""))) {
                // An areaId of "1" selects "brain" and any other non-empty id selects "brain2". An
                // empty id leaves BRAIN unchanged.
                Uris.getInstance().BRAIN = if (SPUtils.getInstance().getString("areaId", "") == "1") {
                    "brain"
                } else {
                    "brain2"
                }
            }
            //进入首页
            ARouter.getInstance().build("/view/home").navigation()
        } else {
            //否则进入到登录页
            ARouter.getInstance().build("/view/login").navigation()
        }
        // Finishing takes this screen off the back stack once home or login is opened.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(opg.putuoandroidapp.specify.R.layout.activity_main)
    }
}
