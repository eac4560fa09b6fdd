/*
 * Carries a result code, optional error texts and a result payload of caller-chosen type.
 */
package opg.hongkouandroidapp.bean.kotlin

data class CodeResultBean<RESULT>(

    val result: Int,
    val errorDescription: String?,
    val extraInfoObject: String?,
    val resultObject: RESULT

)
