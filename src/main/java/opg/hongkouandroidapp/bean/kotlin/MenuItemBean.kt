package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 菜单项: one entry of a server app menu, passed between pages as "menuItemBean".
 * icon is the grid icon; a map menu's points use icon1..icon3, iconOut (失联) and iconAlarm (报警),
 * and num1..num4 are the counts shown in its legend. backUrl is the path its points load from;
 * type "3" marks a resource menu. orgName is shown before the name under menu 300; isOpen and
 * count drive the sign-in dot and the message badge.
 */
@Parcelize
data class MenuItemBean(
    val menuId: Int,
    val name: String?,
    val orgName: String,
    val isOpen: String?,
    val count: String?,
    val icon: String?,
    val icon1: String?,
    val icon2: String?,
    val icon3: String?,
    val iconOut: String?,
    val iconAlarm: String?,
    val num1: String?,
    val num2: String?,
    val num3: String?,
    val num4: String?,
    val backUrl: String?,
    val type: String?
) : Parcelable
