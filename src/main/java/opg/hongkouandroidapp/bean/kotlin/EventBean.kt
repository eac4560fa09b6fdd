/*
 * Holds an event record, where appointment_date and appointmentDate are separate fields that are
 * set independently.
 */
package opg.hongkouandroidapp.bean.kotlin

data class EventBean(
    var id: Int,
    var windowName: String,
    var status: String,
    var appointment_date: String,
    var name: String,
    val appointmentDate: String
)
