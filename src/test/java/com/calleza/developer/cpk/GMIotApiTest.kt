/*
 * Expects activate() to turn down the licence ANY-LICENCE by throwing CPKException with the
 * message below.
 */
package com.calleza.developer.cpk

import com.calleza.developer.cpk.exception.CPKException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GMIotApiTest {

    @Test
    fun everyLicenceIsRefusedWithItsMessage() {
        // refused is null when activate() returns normally, so the assertion then fails on a null
        // message.
        val refused = try {
            GMIotApi.getInstance().activate(RuntimeEnvironment.getApplication(), "ANY-LICENCE")
            null
        } catch (e: CPKException) {
            e
        }
        assertEquals("授权码无效", refused?.message)
    }
}
