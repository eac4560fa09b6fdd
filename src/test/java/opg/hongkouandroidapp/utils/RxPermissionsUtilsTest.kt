/*
 * Checks that RxPermissionsUtils calls onGranted only when every requested permission is held.
 * When any permission is missing, it does not call onGranted and instead shows a toast naming the
 * missing permissions. The count in granted records how many requests went through.
 */
package opg.hongkouandroidapp.utils

import android.Manifest
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RxPermissionsUtilsTest {

    @Test
    fun goesOnOnlyWhenAllAreGrantedElseNamesTheMissing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var granted = 0
        val result = object : RxPermissionsUtils.RequestRermissionsResult {
            override fun onGranted() {
                granted++
            }
        }
        // Only the camera is granted, so the default request still lacks storage: onGranted isn't
        // called and the toast names 存储器读写.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        RxPermissionsUtils.request(activity, result)
        assertEquals(0, granted)
        assertEquals("请允许以下权限：存储器读写", ShadowToast.getTextOfLatestToast())

        val albumOnly = linkedMapOf(Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储器读写")
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A map naming only storage requests that permission alone; once it is granted, both this
        // request and the default one pass, so granted reaches 2.
        RxPermissionsUtils.request(activity, albumOnly, result)
        RxPermissionsUtils.request(activity, result)
        assertEquals(2, granted)
    }
}
