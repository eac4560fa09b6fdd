/*
 * Wraps a sensor status code as a selectable list item and derives its display label from the
 * companion's code-to-label mapping. Parcelling writes only the code. Restoring calls the same
 * constructor, so the label is derived again.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable
import opg.hongkouandroidapp.widget.fragment.SelectFragment

 class SensorStatusBean(status : String) : StatusBean(status), SelectFragment.ISelectData {

    /**
     * Starts as the catch-all label. The init block below runs after this initializer and
     * overwrites it.
     */
    var statusStr = "全部"

    override val statusString: String get() {
        return statusStr
    }

    override fun getTitle(): String {
        return statusStr
    }

    init {
        statusStr = matchStatusString(status)
    }

    companion object {
        /**
         * 0代表失联，1代表正常，2代表报警
         */
        val ALL = "-1"
        val OUT = "0"
        val NORMAL = "1"
        val ALARM = "2"

        /**
         * Unknown codes, ALL among them, fall through to the catch-all label: "1" gives 正常 and "7"
         * gives 全部.
         */
        fun matchStatusString(status : String) : String{

            return when(status){
                OUT -> "失联"
                NORMAL -> "正常"
                ALARM -> "报警"
                else -> "全部"

            }
        }

        /**
         * ALL is left out, so the list holds just the three concrete states.
         */
        fun allOfStatusList() : ArrayList<SensorStatusBean>{
            return arrayListOf(
                    SensorStatusBean(NORMAL)
                    , SensorStatusBean(ALARM)
                    , SensorStatusBean(OUT)
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SensorStatusBean> = object : Parcelable.Creator<SensorStatusBean> {
            override fun createFromParcel(source: Parcel): SensorStatusBean = SensorStatusBean(source)
            override fun newArray(size: Int): Array<SensorStatusBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A changed statusStr is not written, because on restore it is derived again from the code.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
    }
    constructor(source: Parcel) : this(
            source.readString()!!
    )


}
