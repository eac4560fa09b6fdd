/*
 * Holds seven read-only strings; the isUpdate and isMandatory flags are Strings, not Booleans.
 */
package opg.hongkouandroidapp.bean.kotlin

data class AppVersionBean(
    val verNumber:String,
    val depict:String,
    val appFilePath:String,
    val updateTime:String,
    val isUpdate:String,
    val isMandatory:String,
    val versionName:String

)
