/*
 * Holds twelve read-only fields for one item; as a data class, equals, hashCode and toString cover
 * all of them.
 */
package opg.hongkouandroidapp.bean.kotlin

data class AppListBean(
    val name : String,
    val icon : String,
    val path : String,
    val count:String,
    val menuId: Int,
    val parentId: Int ,
    val backUrl :String,
    val jumpUrl:String,
    val menuCode :String,
    val children:String,
    val isOpen:String,
    val isSubnode:String
)
