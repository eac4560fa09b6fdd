/*
 * Carries a result code, an error description, and extra and result payloads of caller-chosen
 * types.
 */
package opg.hongkouandroidapp.bean.kotlin

data class CodeResultBeanExt<EXTRA, RESULT>(

    val result: Int,
    val errorDescription: String,
    val extraInfoObject: EXTRA,
    val resultObject: RESULT

)
