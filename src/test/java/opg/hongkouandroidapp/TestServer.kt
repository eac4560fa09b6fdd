package opg.hongkouandroidapp

import android.os.Looper
import opg.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * The stand-in server the tests run the app against: started once, on the port of the app's setting app.server
 * (set by the build).
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start(URI(System.getProperty("app.server")).port) }

    /** Runs the main looper until [done] holds: the app's calls answer on other threads and post back to it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
