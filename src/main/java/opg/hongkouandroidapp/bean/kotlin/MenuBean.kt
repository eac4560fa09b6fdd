package opg.hongkouandroidapp.bean.kotlin

/**
 * 菜单Bean
 **/
data class MenuBean(
    val parentName: String,
    val children: List<MenuItemBean>
)
