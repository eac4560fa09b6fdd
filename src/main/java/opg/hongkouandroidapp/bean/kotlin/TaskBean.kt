package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 工单: a work order, passed between pages as "taskBean". name is the urgency text (紧急程度),
 * distance the metres from the user, result and description the handling, url the handling photos
 * as comma-separated URLs and time when it was finished.
 */
@Parcelize
data class TaskBean(
    val taskId: Int,
    val bizId: String?,
    val title: String?,
    val eventName: String?,
    val name: String?,
    val deviceName: String?,
    val address: String?,
    val lat: Double,
    val lng: Double,
    val distance: String?,
    val gmtCreate: String?,
    val gmtModified: String?,
    val time: String?,
    val result: String?,
    val description: String?,
    val url: String
) : Parcelable
