/*
 * Holds a single string key for one sensor log entry.
 */
package opg.hongkouandroidapp.bean.kotlin

data class SensorLog(val key : String)
