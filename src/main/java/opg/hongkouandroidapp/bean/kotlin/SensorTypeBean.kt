/*
 * Holds a sensor type code and its display name, and makes them Parcelable so they can be written
 * to and read from an Android Parcel.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable

data class SensorTypeBean(val sensorType:String,val name : String):Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sensorType)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SensorTypeBean> = object : Parcelable.Creator<SensorTypeBean> {
            override fun createFromParcel(source: Parcel): SensorTypeBean = SensorTypeBean(source)
            override fun newArray(size: Int): Array<SensorTypeBean?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the two strings in the same order that writeToParcel wrote them, and a null string
     * throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )
}
