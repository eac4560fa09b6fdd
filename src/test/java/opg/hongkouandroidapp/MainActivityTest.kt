/*
 * Starts the splash MainActivity against TestServer and checks which screen it opens: login with
 * no stored session, home with the session TestServer.login stores, and login just once after a
 * pause and a resume.
 */
package opg.hongkouandroidapp

import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.view.HomeActivity
import opg.hongkouandroidapp.view.LoginActivity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun splashOpens(): String {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity can still take
        // it below.
        TestServer.waitFor { app.peekNextStartedActivity() != null }
        assertTrue(splash.isFinishing)
        return app.nextStartedActivity.component!!.className
    }

    @Test
    fun withoutASavedSessionTheSplashOpensLogin() {
        TestServer.start()
        assertEquals(LoginActivity::class.java.name, splashOpens())
    }

    @Test
    fun aSavedSessionOfArea1OpensHomeOnBrain() {
        TestServer.login()
        // BRAIN is first set to another value, so the later check shows that the splash writes
        // brain for this session.
        Uris.getInstance().BRAIN = "brain2"
        assertEquals(HomeActivity::class.java.name, splashOpens())
        assertEquals("brain", Uris.getInstance().BRAIN)
    }

    @Test
    fun aPauseStopsTheSplashTimersAndTheResumeStartsThemAgain_itOpensLoginOnce() {
        TestServer.start()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        TestServer.waitFor { app.peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // About 1.5 s of looper time and of real time, long enough for a second set of timers or a
        // late server reply to start another activity.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        assertNull(app.peekNextStartedActivity())
    }
}
