/*
 * Tests sign-in and sign-out, starting from services with no session. It checks which tabs a
 * superadmin and an admin see, the errors for empty fields and for a wrong password, and that
 * logging out drops the account's push token. Push tokens are checked in the backend's pushTokens
 * map, which maps each token to a user id.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class StartTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    /**
     * performTextInput adds to whatever the field already holds, so this helper expects empty
     * fields.
     */
    private fun androidx.compose.ui.test.ComposeUiTest.signIn(email: String, password: String) {
        onNodeWithText("Email").performTextInput(email)
        onNodeWithText("Password").performTextInput(password)
        clickText("Sign in")
    }

    @Test
    fun superadminSeesEightTabsAndAdminItsOwn() = runComposeUiTest {
        val services = backend.services()
        setContent { App(services) }
        signIn("super@ams.test", "super123")
        awaitText("Users")
        listOf("All stables", "Slaughterhouses", "Transporters", "Feeds", "Medicines", "Plan templates", "Push test")
            .forEach { onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty().let(::assertTrue) }
        // Text matching is exact, so All stables does not count here, and a superadmin must see no
        // plain Stables tab.
        onAllNodesWithText("Stables").assertCountEquals(0)
    }

    @Test
    fun adminSeesTabsOfItsStablesPermissions() = runComposeUiTest {
        showApp(backend.signedIn("anna@ams.test", "anna123"))
        awaitText("Plan templates")
        listOf("Stables", "Slaughterhouses", "Transporters", "Feeds", "Medicines")
            .forEach { assertTrue(onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty()) }
        onAllNodesWithText("Users").assertCountEquals(0)
        onAllNodesWithText("Push test").assertCountEquals(0)
    }

    @Test
    fun emptyFieldsAndWrongPasswordShowAnError() = runComposeUiTest {
        showApp(backend.services())
        clickText("Sign in")
        awaitText("Fill in every field")
        signIn("anna@ams.test", "wrong")
        awaitText("Wrong email or password")
    }

    @Test
    fun signOutUnregistersPushTokenAndReturnsToSignIn() = runComposeUiTest {
        val services = backend.services()
        setContent { App(services) }
        signIn("anna@ams.test", "anna123")
        awaitText("Log out")
        // Sign-in registers the device token in the background, so the test waits for it before
        // logging out.
        pumpUntil("push token registered") { backend.read { "u-anna" in pushTokens.values } }
        clickText("Log out")
        awaitText("Log out?")
        // This second click hits the confirm dialog's Log out, because that is the last node with
        // the text.
        clickText("Log out")
        awaitText("Email")
        assertFalse(backend.read { "u-anna" in pushTokens.values })
    }
}
