/*
 * Holds an authenticator value together with the timestamp at which it expires.
 */
package opg.hongkouandroidapp.bean.kotlin

data class AuthenticatorResult(

    val Authenticator: String,
    /**
     * 过期时间戳
     */
    val expTime: Long

)
