package opg.hongkouandroidapp.view.tools

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FastBlurTest {

    @Test
    fun aBrightPixelSpreadsOverTheRadiusAndEdgesRepeat() {
        val source = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888)
        source.eraseColor(Color.BLACK)
        source.setPixel(2, 0, Color.WHITE)
        source.setPixel(2, 1, Color.WHITE)
        assertNull(FastBlur.blur(source, 0))

        val blurred = FastBlur.blur(source, 1)
        assertEquals(listOf(0, 85, 85, 85, 0), (0..4).map { Color.red(blurred.getPixel(it, 1)) })
        assertEquals(Color.WHITE, source.getPixel(2, 0))
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)))
    }
}
