/*
 * Checks that Uris, a shared singleton, builds each address from the current BRAIN at call time,
 * so a change to BRAIN reaches every later getter. Because the instance outlives each test,
 * restore() puts BRAIN and the dispose path back after every test. The users path is reset inside
 * the test that changes it.
 */
package opg.hongkouandroidapp.basic

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UrisTest {
    private val uris = Uris.getInstance()

    @After
    fun restore() {
        uris.BRAIN = "brain"
        uris.setDispose("/appInterface/dispose.do")
    }

    @Test
    fun pathsArePrefixedWithTheCurrentBrainOnEachCall() {
        assertEquals("brain/problem/save.do", uris.getSaveProblem())
        uris.BRAIN = "brain2"
        assertEquals("brain2/problem/save.do", uris.getSaveProblem())
        assertEquals("brain2/appInterface/getDispatchedTask.do", uris.getDispatchedTask())
        // The image URL is BASE followed by BRAIN and a slash, e.g. BASE + "brain2/".
        assertEquals(uris.BASE + "brain2/", uris.getImageUrl())
    }

    @Test
    fun settersReplaceOnlyThePathButTheContactsPathIsFixed() {
        uris.setDispose("/x/dispose.do")
        assertEquals("brain/x/dispose.do", uris.getDispose())
        uris.setGetUsersData("/x/users.do")
        assertEquals("brain/x/users.do", uris.getGetUsersData())
        // The contacts address keeps its own path even after the users path was replaced.
        assertEquals("brain/appInterface/getHandleUsers.do", uris.getContactsData())
        uris.setGetUsersData("/appInterface/getHandleUsers.do")
    }
}
