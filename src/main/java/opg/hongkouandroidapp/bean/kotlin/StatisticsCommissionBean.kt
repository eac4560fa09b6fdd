/*
 * Holds a total count for one commission, keyed by its id and name.
 */
package opg.hongkouandroidapp.bean.kotlin

data class StatisticsCommissionBean( val total:Int,
                                     val commissionId : String,
                                     val commissionName : String)
