/*
 * End-to-end Robolectric tests of the account screen against a test server. Each test signs in,
 * builds the home activity and opens the account page from the drawer's user row. It then taps,
 * types and waits its way through the verify, get-code and modify pages. Every helper acts on the
 * top visible fragment, so each tap is followed by a wait for the next page or toast before
 * anything is read. Results are checked on screen and also through blocking calls on the same API
 * client the app uses.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.request.SingleRequest
import com.calleza.developer.cpk.utils.MD5Utils
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import opg.hongkouandroidapp.view.ImageCropActivity
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * Set by openAccount; every helper reads fragments from this activity, so openAccount must run
     * first in each test.
     */
    private lateinit var home: HomeActivity

    /** Signs in, opens home and taps the drawer's 账号 row: the account screen once its info has arrived. */
    private fun openAccount(user: String, password: String): AccountFragment {
        TestServer.login(user, password)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The user row is not yet in the hierarchy right after setup, so the click waits until
        // findViewById stops returning null.
        TestServer.waitFor { home.findViewById<View>(R.id.layout_user) != null }
        home.findViewById<View>(R.id.layout_user).performClick()
        // Waiting until the account field equals the login name shows that the info request has
        // landed, not just that the page is on top.
        TestServer.waitFor { top() is AccountFragment && text(R.id.tv_account) == user }
        return top() as AccountFragment
    }

    /**
     * The last visible fragment of the activity's manager counts as the current page; hidden pages
     * still in the stack are skipped.
     */
    private fun top(): Fragment? = home.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    private fun text(id: Int) = top()!!.view!!.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, text: String) = top()!!.view!!.findViewById<EditText>(id).setText(text)

    /** Taps the view of the top page, then waits for the page of the class (or for a toast of the text). */
    private fun tap(id: Int, page: Class<*>? = null, toast: String? = null) {
        // Resetting first keeps an earlier toast with the same text from ending the wait below too
        // soon.
        ShadowToast.reset()
        top()!!.view!!.findViewById<View>(id).performClick()
        // Idling the main looper runs the work the click posted, such as fragment transactions,
        // before polling starts.
        shadowOf(Looper.getMainLooper()).idle()
        // A null page or toast drops that condition; with both null the wait ends at once.
        TestServer.waitFor { (page == null || page.isInstance(top())) && (toast == null || ShadowToast.getTextOfLatestToast() == toast) }
    }

    /**
     * Presses back once per poll while another page is on top, so it unwinds any number of pages
     * until the account page shows.
     */
    private fun backToAccount() = TestServer.waitFor {
        if (top() !is AccountFragment) home.onBackPressed()
        top() is AccountFragment
    }

    /**
     * Asks the server directly about the current session; a result code of 0 is read as verified.
     */
    private fun verified() = ApiClient.instance.kotlinService.checkAndCheck().blockingFirst().Data.result == 0

    @Test
    fun accountShowsMyInfoWithTheIdNumberMasked() {
        openAccount("zhangwei", "Grid@2024")
        assertEquals("张伟", text(R.id.tv_name))
        assertEquals("网格员", text(R.id.tv_role))
        assertEquals("城运中心", text(R.id.tv_organization))
        assertEquals("13800000001", text(R.id.tv_phone))
        // Only the first three and last four characters of the id number are left readable.
        assertEquals("110***********1234", text(R.id.tv_id_number))
        assertEquals("zhangwei@example.com", text(R.id.tv_email))
    }

    @Test
    fun anAvatarPickedFromTheAlbumIsCroppedUploadedAndShown() {
        val account = openAccount("zhangwei", "Grid@2024")
        // Granted up front so the avatar flow meets no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png")
        // on a device the public Pictures folder is inside the external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(picture.parentFile!!.parentFile!!.toPath())
        picture.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The path is handed to the image-picker flow through a system property; the finally block
        // clears it so it cannot reach other tests.
        System.setProperty("multiimage.files", picture.path)
        try {
            tap(R.id.img_account)
            // the sheet: 拍照, a line, 本地相册, 取消
            val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            // Index 2 is the album row, because the separator line counts as a child of the
            // container.
            sheet.findViewById<ViewGroup>(R.id.item_container).getChildAt(2).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric only records activities started for result, so each one is built here
            // and its result is handed back to home by hand.
            val pick = shadowOf(home).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(MultiImageSelectorActivity::class.java, pick.intent).setup().get()
            shadowOf(home).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            val crop = shadowOf(home).nextStartedActivityForResult
            val cropper = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
            cropper.findViewById<View>(R.id.commit).performClick()
            TestServer.waitFor { cropper.isFinishing }
            // The cropper returns the cropped file's path under the "image_crop" extra; it is kept
            // to compare with what the avatar view loads.
            val cropped = shadowOf(cropper).resultIntent.getStringExtra("image_crop")
            ShadowToast.reset()
            shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
            TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "头像上传成功" }
            // Reads the private model field of the Glide request stored as the image view's tag,
            // which shows the source the avatar is loading.
            val shown = SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }
                    .get(account.accountImage.tag)
            assertEquals(cropped, shown)
            val url = ApiClient.instance.kotlinService.getMyInfo().blockingFirst().Data.resultObject.photoUrl
            val stored = BitmapFactory.decodeStream(URL(url).openStream())
            // The source picture was 400 by 300, yet the stored photo is 192 by 192, so the crop
            // and upload path resizes it to this square.
            assertEquals(192, stored.width)
            assertEquals(192, stored.height)
        } finally {
            System.clearProperty("multiimage.files")
        }
    }

    @Test
    fun thePhoneChangesWithACodeToTheOldPhoneThenOneToTheNew() {
        openAccount("lina", "Lina#5678")
        // Tapping the phone row twice passes through the verify page to the get-code page for the
        // current phone.
        tap(R.id.layout_phone, VerifyFragment::class.java)
        tap(R.id.layout_phone, GetCodeFragment::class.java)
        // The get-code page starts out with the account's current phone filled in.
        assertEquals("13800000002", text(R.id.edt_phone))
        tap(R.id.btn_code, toast = "获取验证码成功")
        // lastCode returns the code the test server issued most recently, which is the one the app
        // just requested.
        type(R.id.edt_code, TestServer.server.lastCode())
        tap(R.id.btn_submit, toast = "验证成功")
        // After the old phone is verified, the same page class comes back with an empty phone
        // field; waiting for the empty field tells the new state from the old one.
        TestServer.waitFor { top() is GetCodeFragment && text(R.id.edt_phone).isEmpty() }
        type(R.id.edt_phone, "13900000002")
        tap(R.id.btn_code, toast = "获取验证码成功")
        type(R.id.edt_code, TestServer.server.lastCode())
        tap(R.id.btn_submit, AccountFragment::class.java, "修改手机成功")
        TestServer.waitFor { text(R.id.tv_phone) == "13900000002" }
        assertEquals("13900000002", ApiClient.instance.kotlinService.getMyInfo().blockingFirst().Data.resultObject.telephone)
    }

    @Test
    fun afterTheKeyThePasswordAndTheNameChange() {
        openAccount("wangfang", "Fang@9012")
        tap(R.id.layout_psw, VerifyFragment::class.java)
        // On this path the key is typed into the field with id edt_phone, which the modify page
        // also uses for the name later.
        tap(R.id.layout_key, ModifyFragment::class.java)
        type(R.id.edt_phone, "KEY-1003")
        tap(R.id.btn_submit, toast = "验证成功")
        // The password fields only show once the key has been accepted.
        TestServer.waitFor { top() is ModifyFragment && top()!!.view!!.findViewById<View>(R.id.layout_psw).isShown }
        type(R.id.edt_psw, "Fang#2025")
        type(R.id.edt_confrim_psw, "Fang#2025")
        tap(R.id.btn_submit, AccountFragment::class.java, "密码修改成功")
        // verified a moment ago: the name opens its form at once
        tap(R.id.layout_name, ModifyFragment::class.java)
        assertEquals("王芳", text(R.id.edt_phone))
        type(R.id.edt_phone, "王芳芳")
        tap(R.id.btn_submit, AccountFragment::class.java, "姓名修改成功")
        TestServer.waitFor { text(R.id.tv_name) == "王芳芳" }
        // Signing in again with the MD5 hex of the new password and getting result 0 confirms the
        // server stored the change.
        val login = ApiClient.instance.kotlinService.login(mapOf("loginName" to "wangfang",
                "password" to MD5Utils.md5Hex("Fang#2025"), "platformId" to "3")).blockingFirst()
        assertEquals(0, login.Data.result)
    }

    @Test
    fun wrongCodesAndFormsAreRefused() {
        openAccount("zhangwei", "Grid@2024")
        tap(R.id.layout_email, VerifyFragment::class.java)
        tap(R.id.layout_email, GetCodeFragment::class.java)
        // An empty code is refused before any code has been sent.
        tap(R.id.btn_submit, toast = "验证码不能为空")
        tap(R.id.btn_code, toast = "获取验证码成功")
        type(R.id.edt_code, "wrong")
        tap(R.id.btn_submit, toast = "验证码错误")
        // A wrong code must leave the session unverified on the server.
        assertTrue(!verified())
        type(R.id.edt_code, TestServer.server.lastCode())
        tap(R.id.btn_submit, toast = "验证成功")
        TestServer.waitFor { top() is ModifyFragment }
        type(R.id.edt_phone, "zhangwei.example.com")
        tap(R.id.btn_submit, toast = "邮箱格式不正确")
        backToAccount()
        // After backing out, the session is already verified, so the password row opens its form
        // directly.
        tap(R.id.layout_psw, ModifyFragment::class.java)
        type(R.id.edt_psw, "Grid@2025")
        type(R.id.edt_confrim_psw, "Grid@2026")
        tap(R.id.btn_submit, toast = "新密码和确认密码必须一致")
        backToAccount()
        tap(R.id.layout_name, ModifyFragment::class.java)
        type(R.id.edt_phone, "")
        tap(R.id.btn_submit, toast = "姓名不能为空")
        // The rejected forms must leave the stored name and email as they were.
        val me = ApiClient.instance.kotlinService.getMyInfo().blockingFirst().Data.resultObject
        assertEquals("张伟 zhangwei@example.com", "${me.realName} ${me.email}")
    }
}
