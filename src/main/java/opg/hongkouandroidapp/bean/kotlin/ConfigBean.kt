package opg.hongkouandroidapp.bean.kotlin

/**
 * One name/value row of a detail page.
 */
data class ConfigBean(val name: String, val value: String)
