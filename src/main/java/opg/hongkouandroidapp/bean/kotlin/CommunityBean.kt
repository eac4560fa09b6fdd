package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 小区: a residential community of a piece, returned by the community picker as "CommunityBean".
 */
@Parcelize
data class CommunityBean(val id: String, val name: String) : Parcelable
