/*
 * Holds one sensor record: its identity, status, region and committee, coordinates as lat and lng,
 * and its attached SensorLog entries.
 */
package opg.hongkouandroidapp.bean.kotlin

/**
 * Being a data class, equals, hashCode, toString, copy and componentN are built from all
 * constructor properties, so two records are equal only when every field, including the sensorLog
 * list, matches. Fields typed Any are non-null in Kotlin yet carry no specific type, so callers
 * must cast them before use.
 */
data class SensorDataListBean(
    val update_user: Any,
    val location: Any,
    val region_id: String,
    val belonged_account_group_name: Any,
    val source_type: Any,
    val lng: Double,
    val height: Any,
    val video_url: Any,
    val sensor_type: String,
    val status_name: String,
    val belonged_account: Any,
    val water_type: Any,
    val committee_id: String,
    val lat: Double,
    val belonged_account_group_id: Any,
    val committee_name: String,
    val account_id: Any,
    val status: String,
    val point_type: String,
    val photo_url: String,
    val received_time: Any,
    val regionName: String,
    val sensor_id: String,
    val size: Any,
    val account_name: Any,
    val sensor_number: Any,
    val piece_id: String,
    val floor: String,
    val source: String,
    val update_time: Any,
    val sensor_name: String,
    val is_available: String,
    val address: String,
    val sensorLog: List<SensorLog>,
    val pieceName: String,
    val create_time: Any,
    val sensor_point_id: Int,
    val cluster: Any,
    val create_user: Any,
    val high: String,
    val build_time: Any,
    val point_id: Int
)
