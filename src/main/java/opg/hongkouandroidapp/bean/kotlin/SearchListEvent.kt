/*
 * Holds a read-only list of SensorLog entries as one immutable event value.
 */
package opg.hongkouandroidapp.bean.kotlin

data class SearchListEvent (val searchList:List<SensorLog>)
