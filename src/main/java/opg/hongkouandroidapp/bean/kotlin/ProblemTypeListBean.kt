/*
 * Pairs a problem key with its name so the pair can pass through an Android Parcel; writeToParcel
 * and the Parcel constructor must use the same order, key then value.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable

data class ProblemTypeListBean (
        var key ://问题id
        String,
        var value ://问题名称
        String
) : Parcelable {

        /**
         * Reads both strings back in write order; the !! throws if either position holds a null
         * string.
         */
        constructor(source: Parcel) : this(
                source.readString()!!,
                source.readString()!!
        ) {
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(key)
                writeString(value)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProblemTypeListBean> = object : Parcelable.Creator<ProblemTypeListBean> {
                        override fun createFromParcel(source: Parcel): ProblemTypeListBean =
                                ProblemTypeListBean(source)
                        override fun newArray(size: Int): Array<ProblemTypeListBean?> = arrayOfNulls(size)
                }
        }
}
