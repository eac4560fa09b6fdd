package opg.hongkouandroidapp.bean.kotlin

/**
 * @Description: 列表数据封装基类
 */
open class BaseListBean<out T>(
    /**
     * 获取返回码，判断是否成功
     */
    val RespCode: Int,

    /**
     * 获取返回数据
     */
    val Data: List<T>
) {

    /**
     * 代表此次请求是否成功
     */
    val isSuccess: Boolean
        get() = RespCode == 200
}
