/*
 * Holds two event counts for today: a total and a stop count.
 */
package opg.hongkouandroidapp.bean.kotlin

data class StatisticsEventTodayBean ( val total : Int,val stop : Int)
