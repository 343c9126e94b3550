/*
 * Tests superadmin screens: the all-stables list and its editor, an editor load that fails, and
 * the permission chips for each user. openAccessOf opens a user's access page and waits for its
 * Registry chip to show as selected. The chips call the backend's permissions route. There, a
 * stable's owner sets the stable's owner flags, and any other user gets a grant that may not newly
 * exceed those flags.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import alsarix.admin.stub.flag
import alsarix.admin.stub.plus
import alsarix.admin.stub.str
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class SuperadminTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    private fun androidx.compose.ui.test.ComposeUiTest.openAccessOf(name: String) {
        showApp(backend.signedIn("super@ams.test", "super123"))
        openTab("Users")
        clickText(name)
        awaitNode(hasText("Registry") and isSelected())
    }

    @Test
    fun allStablesOpensLoadedStableInEditorAndSaves() = runComposeUiTest {
        showApp(backend.signedIn("super@ams.test", "super123"))
        clickText("Stalla Nord")
        awaitText("Latitude")
        replaceField("Name", "Stalla Sud")
        clickText("Save")
        awaitText("Stalla Sud")
        assertEquals("Stalla Sud", backend.read { stable("s-2").str("name") })
    }

    @Test
    fun failingEditorLoadShowsSnackbar() = runComposeUiTest {
        showApp(backend.signedIn("super@ams.test", "super123"))
        awaitText("Masseria Sole")
        // Removing s-3 under the store lock before the click makes the editor's load fail.
        backend.read { coll("stables").removeIf { it.str("id") == "s-3" } }
        clickDescribed("Edit", 2)
        awaitText("Stable not found")
    }

    @Test
    fun chipFlipsOwnerFlagsThenAGrantPermissionTheOwnerStillHas() = runComposeUiTest {
        openAccessOf("Anna Bianchi")
        onAllNodesWithText("Herd checks")[0].performClick()
        // Row 0 is stable s-1, which this user owns, so the chip rewrites all four owner flags
        // from the request. ownerCanManageGroups staying true shows that the request carried the
        // other flags unchanged.
        pumpUntil("stand-in") { !backend.read { stable("s-1").flag("ownerCanRunHerdChecks") } }
        assertTrue(backend.read { stable("s-1").flag("ownerCanManageGroups") })
        clickDescribed("Back")
        clickText("Marco Ferri")
        awaitNode(hasText("Registry") and isSelected())
        onAllNodesWithText("Groups")[0].performClick()
        pumpUntil("stand-in") { backend.read { grant("u-marco", "s-1")!!.flag("canManageGroups") } }
        // canRunHerdChecks survives even though the owner just lost it. The grant already held it,
        // and only newly added permissions are checked against the owner's flags.
        assertTrue(backend.read { grant("u-marco", "s-1")!!.flag("canRunHerdChecks") })
    }

    @Test
    fun grantIsCreatedDisabledChipStaysAndRefusalShows() = runComposeUiTest {
        openAccessOf("Anna Bianchi")
        onAllNodesWithText("Herd improvement")[2].assertIsNotEnabled()
        onAllNodesWithText("Registry")[2].performClick()
        pumpUntil("stand-in") { backend.read { grant("u-anna", "s-3")?.flag("canManageRegistry") } == true }
        val s3 = backend.read { stable("s-3") }
        // The store still holds the stable object read above, so the identity match replaces
        // exactly that one. The owner now lacks herd checks, so the next chip must be refused with
        // 400.
        backend.read { coll("stables").replaceAll { if (it === s3) it + mapOf("ownerCanRunHerdChecks" to JsonPrimitive(false)) else it } }
        onAllNodesWithText("Herd checks")[2].performClick()
        awaitText("The owner has no such permission to share")
    }
}
