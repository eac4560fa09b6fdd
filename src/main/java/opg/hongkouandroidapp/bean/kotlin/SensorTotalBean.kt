/*
 * Holds an overall sensor total alongside a constructNum count.
 */
package opg.hongkouandroidapp.bean.kotlin

data class SensorTotalBean ( val total : Int
                             ,val constructNum : Int)
