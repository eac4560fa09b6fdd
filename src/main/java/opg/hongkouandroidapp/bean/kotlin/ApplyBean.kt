/*
 * Holds nine mutable fields; lat and lng are Double, while lon is a String.
 */
package opg.hongkouandroidapp.bean.kotlin

data class ApplyBean(
    var id:Int,
    var name:String,
    var event_name:String,
    var lat:Double,
    var lon:String,
    var lng:Double,
    var isNormal:String,
    var flashing :String,
    var type:String
)
