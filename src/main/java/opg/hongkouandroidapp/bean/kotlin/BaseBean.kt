package opg.hongkouandroidapp.bean.kotlin

/**
 * @Description 基础数据解析类
 */
open class BaseBean<out T>(
    /**
     * 获取返回码，判断是否成功
     */
    val RespCode: Int,

    /**
     * 获取返回数据
     */
    val Data: T
) {

    /**
     * 代表此次请求是否成功
     */
    val isSuccess: Boolean
        get() = RespCode == 200
}
