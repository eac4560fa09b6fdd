/*
 * Holds one region node with its own list of child regions, so a whole area tree can be offered as
 * selectable items titled by name. The tree can also be flattened into a Parcel and rebuilt from
 * it. The Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcel
import android.os.Parcelable
import opg.hongkouandroidapp.widget.fragment.SelectFragment

/**
 * @description 地区对象
 */
data class AreaBean(
    val name: String,
    val id: String,
    val parentId: String,
    val type: Int,
    val children: MutableList<AreaBean>
): SelectFragment.ISelectData{
    /**
     * Reads the fields back in write order; a null string fails on !!, and the children are
     * rebuilt through AreaBean's class loader.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        ArrayList<AreaBean>().apply { source.readList(this as MutableList<Any?>, AreaBean::class.java.classLoader) }
    )

    override fun getTitle() = name

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(id)
        writeString(parentId)
        writeInt(type)
        // Each child area is written as a parcelable item, so nested areas are written below their
        // parent.
        writeList(children as MutableList<Any?>)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AreaBean> = object : Parcelable.Creator<AreaBean> {
            override fun createFromParcel(source: Parcel): AreaBean = AreaBean(source)
            override fun newArray(size: Int): Array<AreaBean?> = arrayOfNulls(size)
        }
    }

}
