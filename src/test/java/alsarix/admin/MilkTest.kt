/*
 * Tests the milk recording screen of the stable opened by annaInCascinaVerde: batch grouping,
 * search, deselection, editing and deleting a measurement, and creating a session. milkOf opens
 * the screen in a fixed 1024 by 1400 window, selects the 2026-05-01 session and waits for its
 * rows. Only then does it run the test body.
 */
package alsarix.admin

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.runDesktopComposeUiTest
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class MilkTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    private fun milkOf(test: (ComposeUiTest) -> Unit) = runDesktopComposeUiTest(1024, 1400) {
        showApp(backend.annaInCascinaVerde())
        openTab("Milk recording")
        clickText("2026-05-01")
        awaitText("IT0003 · Luigi Bianchi")
        test(this)
    }

    /**
     * Counts the nodes whose text equals text exactly, so 0 means the heading has left the screen.
     */
    private fun ComposeUiTest.count(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().size

    @Test
    fun batchesSearchAndDeselect() = milkOf {
        assertEquals(1, it.count("Batch 1"))
        assertEquals(1, it.count("Batch 2"))
        it.replaceField("Search animal", "IT0003")
        it.awaitGone("IT0001 · Anna Bianchi")
        assertEquals(0, it.count("Batch 2"))
        // Clicking the selected session a second time deselects it, and its rows leave the screen.
        it.clickText("2026-05-01")
        it.awaitGone("IT0003 · Luigi Bianchi")
    }

    @Test
    fun createSessionEditAndDeleteMeasurement() = milkOf {
        it.clickDescribed("Edit", 0)
        it.replaceField("Liters", "30.5")
        it.clickText("Save")
        it.awaitText("30.5 l · 3.8 %")
        assertEquals("30.5", backend.items("tests", "id", "mt-1").single()["liters"].toString())
        // Delete icon 3 is on the row of measurement mt-2, as the store check below confirms.
        it.clickDescribed("Delete", 3)
        it.clickText("Delete")
        it.awaitGone("IT0002 · Anna Bianchi")
        assertTrue(backend.items("tests", "id", "mt-2").isEmpty())
        it.clickText("New session")
        it.replaceField("Date", "2026-07-01")
        it.clickText("Save")
        it.awaitText("2026-07-01")
        assertTrue(backend.read { coll("milk-sessions").any { s -> s.str("date") == "2026-07-01" && s.str("stableId") == "s-1" } })
    }
}
