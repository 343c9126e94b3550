/*
 * Tests the stable list and the stored stable selection. An account with both owned and shared
 * stables checks the two markers, the editor, the map link and the notification switch. The admin
 * account checks two things: a selection made before the app starts reopens that stable, and a
 * selection the account cannot load is cleared.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import alsarix.admin.stub.flag
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class StablesTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    @Test
    fun listMarksOwnedAndSharedAndEditorSaves() = runComposeUiTest {
        showApp(backend.signedIn("marco@ams.test", "marco123"))
        awaitNode(hasText("Cascina Verde"))
        onNodeWithText("Owned").assertExists()
        onNodeWithText("Shared with you").assertExists()
        clickDescribed("Edit", 1)
        replaceField("Name", "Masseria Luna")
        clickText("Save")
        awaitText("Masseria Luna")
        assertEquals("Masseria Luna", backend.read { stable("s-3").str("name") })
    }

    @Test
    fun notificationsDeleteAndMapReachTheirTargets() = runComposeUiTest {
        showApp(backend.signedIn("marco@ams.test", "marco123"))
        awaitText("Cascina Verde")
        clickDescribed("Open map", 0)
        // The BrowserOpener in TestBackend records each link in opened instead of opening a
        // browser, so one entry means exactly one link was opened.
        assertEquals(listOf("https://www.google.com/maps/@45.46,9.19,15z"), backend.opened)
        clickDescribed("Edit", 0)
        awaitText("My notifications")
        onNode(isToggleable()).performClick()
        // Turning the switch off should leave receivesNotifications false on this account's grant
        // for stable s-1.
        pumpUntil("stand-in") { !backend.read { grant("u-marco", "s-1")!!.flag("receivesNotifications") } }
        clickText("Cancel")
        clickDescribed("Delete", 1)
        awaitGone("Masseria Sole")
        pumpUntil("stand-in") { backend.read { coll("stables").none { it.str("id") == "s-3" } } }
    }

    @Test
    fun storedSelectionReopensAndStaleOneIsCleared() = runComposeUiTest {
        val services = backend.signedIn("anna@ams.test", "anna123")
        // Selecting before setContent makes the app start inside stable s-1, on its dashboard.
        services.session.selectStable("s-1")
        setContent { App(services) }
        awaitText("Milk recording")
        openTab("Births")
        awaitNode(hasText("Births") and isSelectable() and isSelected())
        clickDescribed("Back")
        awaitText("Stalla Nord")
        assertNull(services.session.selectedStableId.value)
        // runOnIdle changes the selection on the UI thread while composition is idle. s-3 is a
        // stable the admin account cannot load, so the app must clear the selection again.
        runOnIdle { services.session.selectStable("s-3") }
        pumpUntil("stand-in") { services.session.selectedStableId.value == null }
    }
}
