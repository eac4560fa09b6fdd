/*
 * Holds a single map resource name, and equality and hashing compare only that name.
 */
package opg.hongkouandroidapp.bean.kotlin

data class MapResourceBean(
    val name: String,
)
