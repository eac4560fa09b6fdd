/*
 * Pairs a MapBean list with optional MapBean lists keyed by a status string.
 */
package opg.hongkouandroidapp.bean.kotlin

data class MapBeanListEvent(
    val mapBeanList: List<MapBean>,
    val fitlerDataByStatus: Map<String, List<MapBean>>?
)
