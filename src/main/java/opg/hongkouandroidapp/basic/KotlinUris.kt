/*
 * Exposes one base URL string, built once when KotlinUris is first used.
 */
package opg.hongkouandroidapp.basic

object KotlinUris {
    /**
     * Appends "brain/" to whatever Uris.server returns for the given host.
     */
    val BASE_URL = Uris.server("https://iot-platform.example/") + "brain/"
}
