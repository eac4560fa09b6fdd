/*
 * Opens DetailActivity through its ARouter path and follows a work order's submit into the web
 * page. submit() taps the detail's commit button, waits for WebViewFragment to be visible, and
 * calls onPageFinished by hand, since Robolectric's WebView loads no page. The page's bridge calls
 * are then fed in with receiveFromWeb. TAG_CLOSE pops back to the detail, while 已处理 finishes the
 * activity.
 */
package opg.hongkouandroidapp.view

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeWebView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.widget.fragment.HomeItemDetailFragment
import opg.hongkouandroidapp.widget.fragment.WebViewFragment
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    @Test
    fun theWorkOrderPagesSubmitIsAnsweredThenClosesOrFinishes() {
        TestServer.start()
        // navigation() only records the started intent; Robolectric then builds the activity from
        // it.
        ARouter.getInstance().build("/view/detail").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val detail = activity.findFragment(HomeItemDetailFragment::class.java)
        // Waits until the detail shows its image, so its data is in before submit is tapped.
        TestServer.waitFor { detail.view!!.findViewById<ImageView>(R.id.ImageUrl).drawable != null }

        fun submit(): BridgeWebView {
            detail.view!!.findViewById<View>(R.id.commit_button).performClick()
            TestServer.waitFor { activity.findFragment(WebViewFragment::class.java)?.isSupportVisible == true }
            val web = activity.findFragment(WebViewFragment::class.java).view!!.findViewById<BridgeWebView>(R.id.webView)
            shadowOf(web).webViewClient.onPageFinished(web, web.url) // the page has loaded
            return web
        }
        val web = submit()
        // the stand-in serves the page at the address of the setting app.web
        val url = shadowOf(web).lastLoadedUrl
        // The page address is the app.web property followed by the work-order path with workId
        // 001.
        assertTrue(url, url.startsWith(System.getProperty("app.web") + "gongdan/?workId=001"))
        // The served page calls the submitFromWeb handler.
        assertTrue(URL(url.substringBefore('?')).readText().contains("callHandler('submitFromWeb'"))

        // the button calls the page's functionInJs
        activity.findViewById<View>(R.id.button).performClick()
        // The button sends the page a bridge message naming the handler functionInJs.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"handlerName\":\"functionInJs\""))

        // the page's 关闭: its call is answered and the page pops
        web.receiveFromWeb("""{"handlerName":"submitFromWeb","data":"TAG_CLOSE","callbackId":"js_cb_1"}""")
        // The answer reuses the call's callbackId as responseId, so the page's own callback
        // receives 回传 10086.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("""{"responseId":"js_cb_1","responseData":"回传 10086"}"""))
        TestServer.waitFor { detail.isSupportVisible }

        // its 提交 with a result finishes the activity
        submit().receiveFromWeb("""{"handlerName":"submitFromWeb","data":"已处理","callbackId":"js_cb_1"}""")
        // Data other than TAG_CLOSE, here 已处理, finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
