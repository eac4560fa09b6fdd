package opg.hongkouandroidapp.bean.kotlin

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 工程安装信息: one sensor installation. The input form starts it from the sensorId and fills the
 * selections in; the history list reads whole records, which also carry who entered them and when,
 * the application names (comma-separated), the photo and the list icon. The area ids start as "": the area
 * pickers take the current one as a non-null "areaId".
 */
@Parcelize
data class EngineeringInstallBean(
    val sensorId: String?,
    var sensorType: String? = null,
    var sensorName: String? = null,
    var regionId: String? = "",
    var regionName: String? = null,
    var pieceId: String? = "",
    var pieceName: String? = null,
    var committeeId: String? = "",
    var committeeName: String? = null,
    var communityCode: String? = null,
    var communityName: String? = null,
    var commissionCode: String? = null,
    var commissionName: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    var address: String? = null,
    var buildTime: String? = null,
    val createTime: String? = null,
    val realName: String? = null,
    val appName: String? = null,
    val photoUrl: String? = null,
    val iconUrl: String? = null
) : Parcelable
