/*
 * Tests plan templates as the admin account. Only its own template offers Edit. Renaming the
 * template, changing and deleting a phase, and completing and deleting an action must each reach
 * the store. Saves whose screen change is hard to await are confirmed with pumpUntil on the store
 * instead.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import alsarix.admin.stub.flag
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class PlanTemplatesTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    @Test
    fun adminEditsOwnTemplateOnly() = runComposeUiTest {
        showApp(backend.signedIn("anna@ams.test", "anna123"))
        openTab("Plan templates")
        awaitText("Dry period")
        // The server marks a template editable only for its owner or a superadmin, so exactly one
        // Edit icon means exactly one template belongs to this account.
        assertEquals(1, onAllNodes(hasContentDescription("Edit")).fetchSemanticsNodes().size)
    }

    @Test
    fun renamePhaseAndActionChangesPersist() = runComposeUiTest {
        showApp(backend.signedIn("anna@ams.test", "anna123"))
        openTab("Plan templates")
        awaitText("Yours")
        clickDescribed("Edit", 0)
        replaceField("Name", "Calf care")
        clickText("Save")
        pumpUntil("renamed") { backend.items("plan-templates", "id", "pt-1").single().str("name") == "Calf care" }
        clickDescribed("Edit", 0)
        replaceField("Days", "5")
        clickText("Save")
        awaitText("5 days")
        clickDescribed("Delete", 1)
        clickText("Delete")
        awaitGone("Milk feeding")
        assertTrue(backend.items("phases", "id", "ph-2").isEmpty())
        clickText("Actions")
        awaitText("Check navel")
        // The first toggle is the completed checkbox of action ac-1, as the store check that
        // follows shows.
        onAllNodes(isToggleable())[0].performClick()
        pumpUntil("completed") { backend.items("actions", "id", "ac-1").single().flag("completed") }
        clickDescribed("Delete", 1)
        clickText("Delete")
        awaitGone("Vaccinate")
        assertTrue(backend.items("actions", "id", "ac-2").isEmpty())
    }
}
