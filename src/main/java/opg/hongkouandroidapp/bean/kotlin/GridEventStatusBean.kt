/*
 * Wraps a grid event status code and works out its display label once, in the init block. The
 * label is then served as statusString and as the selection title. Only the code goes into a
 * parcel, so the label is computed again from that code when the object is restored. The companion
 * holds the code constants, a fixed list of statuses offered for selection, and the mapping from
 * code to label.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable
import opg.hongkouandroidapp.widget.fragment.SelectFragment

class GridEventStatusBean(status: String) : StatusBean(status), SelectFragment.ISelectData {
    private var statusStr = "全部"

    /**
     * A null string read from the parcel throws here at the !! assertion.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    init {
        statusStr = matchStatusString(status)
    }

    override fun describeContents() = 0

    override val statusString get() = statusStr

    override fun getTitle() = statusString

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
    }

    companion object {

        var ALL = "-1"
            private set

        var CZWJA = "0"
            private set

        var BJWJD = "1"
            private set

        var CS = "2"
            private set

        var ZC = "3"
            private set

        var JDWCZ = "4"
            private set

        @JvmField
        val CREATOR: Parcelable.Creator<GridEventStatusBean> =
            object : Parcelable.Creator<GridEventStatusBean> {
                override fun createFromParcel(source: Parcel): GridEventStatusBean =
                    GridEventStatusBean(source)

                override fun newArray(size: Int): Array<GridEventStatusBean?> =
                    arrayOfNulls(size)
            }

        /**
         * ZC and ALL are left out of this list.
         */
        fun allOfStatusList() = arrayListOf(
            GridEventStatusBean(BJWJD),
            GridEventStatusBean(JDWCZ),
            GridEventStatusBean(CZWJA),
            GridEventStatusBean(CS),
        )

        /**
         * Any unknown code, including ALL's "-1", falls back to the same label that statusStr
         * starts with.
         */
        fun matchStatusString(status: String) = when (status) {
            CZWJA -> "处置未结案"
            BJWJD -> "报警未接单"
            CS -> "超时"
            ZC -> "正常"
            JDWCZ -> "接单未处置"
            else -> "全部"
        }
    }
}
