package opg.hongkouandroidapp.bean.kotlin

/**
 * data says whether the code matched; code tells the negative failure states apart.
 */
data class CodeResBean(

    val id: String,
    /**
     * 验证码是否正确
     */
    val data: Boolean,
    /**
     * 验证码状态 -3验证码已失效 -2验证码错误  -1验证码无效
     */
    val code: Int

)
