package opg.hongkouandroidapp.bean.kotlin

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineeringInstallBeanTest {

    @Test
    fun fieldsFilledAfterConstructionSurviveTheBundle() {
        val bean = EngineeringInstallBean("860001").apply {
            regionId = "1"
            communityName = "阳光小区"
            lat = "31.2651"
            buildTime = "2024-05-01"
        }
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("bean", bean) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = parcel.readBundle(javaClass.classLoader)!!.getParcelable<EngineeringInstallBean>("bean")!!
        parcel.recycle()
        assertEquals(
            listOf("860001", "1", "阳光小区", "31.2651", "2024-05-01"),
            listOf(read.sensorId, read.regionId, read.communityName, read.lat, read.buildTime)
        )
    }
}
