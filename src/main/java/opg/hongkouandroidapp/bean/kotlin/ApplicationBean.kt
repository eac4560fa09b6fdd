/*
 * Pairs a code with a name; hashing ignores appName.
 */
package opg.hongkouandroidapp.bean.kotlin

data class ApplicationBean(
    val appCode : String,
    val appName : String
) {
    // Hashed by appCode only
    override fun hashCode(): Int {
        // The generated equals still compares both fields, so equal objects keep equal hashes.
        return appCode.hashCode()
    }
}
