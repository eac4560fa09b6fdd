/*
 * Holds four string fields of one task record and makes them Parcelable so Android can pass
 * instances between components; the Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable

data class TaskDataBean(
        val taskResult_364:String,
        val time_364:String,
        val images_364:String,
        val result_364:String): Parcelable {

    /**
     * Reads the strings back in the order writeToParcel wrote them; the !! throws if any was null.
     */
    constructor(source:Parcel):this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!) {}

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeString(taskResult_364)
        dest.writeString(time_364)
        dest.writeString(images_364)
        dest.writeString(result_364)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskDataBean> = object:Parcelable.Creator<TaskDataBean>{
            override fun createFromParcel(source: Parcel): TaskDataBean = TaskDataBean(source)
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<TaskDataBean?> = arrayOfNulls(size)
        }
    }
}
