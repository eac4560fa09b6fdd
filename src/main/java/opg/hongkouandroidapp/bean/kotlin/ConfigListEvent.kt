package opg.hongkouandroidapp.bean.kotlin

/**
 * EventBus event: the rows, title and device image of a search result's detail page.
 */
data class ConfigListEvent(val configList: List<ConfigBean>?, val title: String, val imgUrl: String)
