/*
 * Pairs today's event counts with the all-time event counts in one object.
 */
package opg.hongkouandroidapp.bean.kotlin

data class StatisticsEventHanleBean (val today: StatisticsEventTodayBean
                                     ,val all: StatisticsEventAllBean)
