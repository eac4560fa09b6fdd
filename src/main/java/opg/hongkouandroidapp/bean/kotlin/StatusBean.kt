package opg.hongkouandroidapp.bean.kotlin

/**
 * 表示服务器返回的data数据中的status逻辑的基类
 * [status] 返回的data数据中的status的值
 * [statusString] 该status的描述
 */
abstract class StatusBean(val status: String) {
    /**
     * Each subclass must supply this description; the base never computes it from status.
     */
    abstract val statusString: String
}
