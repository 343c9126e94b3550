/*
 * Tests the registry screens of a stable opened before the app starts. It covers single selection
 * in the animal list, the census list with its details and two-step delete, and the births list,
 * where a second click clears the selection. Deletions are checked by reading the backend store.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.runComposeUiTest
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class RegistryTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    @Test
    fun animalsListSelectionMoves() = runComposeUiTest {
        showApp(backend.annaInCascinaVerde())
        awaitText("IT0003")
        clickText("IT0001")
        // Matchers joined by and must hold on the same node, so this waits for the IT0001 row
        // itself to be selected.
        awaitNode(hasText("IT0001") and isSelected())
        clickText("IT0002")
        awaitNode(hasText("IT0002") and isSelected())
        awaitNode(hasText("IT0001") and isNotSelected())
    }

    @Test
    fun censusOfSelectedOperationWithDetailAndDelete() = runComposeUiTest {
        showApp(backend.annaInCascinaVerde())
        openTab("Census")
        clickText("Main barn")
        awaitText("2026-06-10")
        // Only the census of the clicked operation shows, so the 2026-06-12 entry must stay
        // absent.
        assertTrue(onAllNodes(hasText("2026-06-12")).fetchSemanticsNodes().isEmpty())
        clickDescribed("Details", 0)
        awaitNode(hasText("Winter count"))
        clickText("Close")
        clickDescribed("Delete", 0)
        // Cancel closes the dialog and keeps census c-1, which the store check right after
        // confirms.
        clickText("Cancel")
        awaitGone("Delete?")
        assertTrue(backend.items("census", "id", "c-1").isNotEmpty())
        clickDescribed("Delete", 0)
        clickText("Delete")
        awaitGone("2026-01-10")
        assertTrue(backend.items("census", "id", "c-1").isEmpty())
    }

    @Test
    fun birthSelectionTogglesAndDeleteReachesStandIn() = runComposeUiTest {
        showApp(backend.annaInCascinaVerde())
        openTab("Births")
        clickText("2026-02-03 · IT0001")
        awaitNode(hasText("2026-02-03 · IT0001") and isSelected())
        // A second click on the selected birth clears the selection.
        clickText("2026-02-03 · IT0001")
        awaitNode(hasText("2026-02-03 · IT0001") and isNotSelected())
        clickDescribed("Delete", 1)
        clickText("Delete")
        awaitGone("2026-03-15 · IT0002")
        assertTrue(backend.read { coll("births").none { it.str("id") == "b-2" } })
    }
}
