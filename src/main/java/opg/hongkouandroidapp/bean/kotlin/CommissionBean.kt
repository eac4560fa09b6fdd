/*
 * Pairs a commission code with its name and makes the pair Parcelable, so it can be passed between
 * Android components.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable

data class CommissionBean(

    val commissionCode: String,
    val commissionName: String

): Parcelable {
    /**
     * Reads both strings in the order writeToParcel writes them; a null in either fails on !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(commissionCode)
        writeString(commissionName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommissionBean> = object : Parcelable.Creator<CommissionBean> {
            override fun createFromParcel(source: Parcel): CommissionBean = CommissionBean(source)
            override fun newArray(size: Int): Array<CommissionBean?> = arrayOfNulls(size)
        }
    }

}
