package opg.hongkouandroidapp.bean.kotlin

/**
 * @描述 用于验证短信验证码的可用性（返回true,false）
 */
data class CodeBean(
    // 0成功，1失败
    val result: Int,
    val errorDescription: String,
    val extraInfoObject: String,
    /**
     * 重要字段，验证是否成功
     */
    val resultObject: String
)
