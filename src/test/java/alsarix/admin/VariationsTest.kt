/*
 * Tests the variations of the opened stable: paging and filters, an addition's entries and
 * untagged counts, picking and removing handover animals, a death recorded on a removal, a refused
 * toggle and a confirmed delete. variationsOf opens the tab in a 1024 by 1600 window and waits for
 * the 2026-04-01 addition. After each animal toggle the test checks the store, then waits for all
 * three toggles to be enabled again before the next click.
 */
package alsarix.admin

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runDesktopComposeUiTest
import alsarix.admin.stub.str
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class VariationsTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    private fun variationsOf(test: (ComposeUiTest) -> Unit) = runDesktopComposeUiTest(1024, 1600) {
        showApp(backend.annaInCascinaVerde())
        openTab("Variations")
        awaitText("Addition · 2026-04-01")
        test(this)
    }

    /**
     * Returns the ids stored in the variation's animalIds. single() and !! fail the test if the
     * variation or the field is missing.
     */
    private fun animalIds(id: String) = backend.items("variations", "id", id).single()["animalIds"]!!.jsonArray.map { it.jsonPrimitive.content }

    @Test
    fun filtersAndPagingNarrowWhatShows() = variationsOf {
        // The first page lacks the 2026-02-11 removal, which appears only after Load more.
        it.clickText("Load more")
        it.awaitText("Removal · 2026-02-11")
        it.clickText("Removal")
        it.awaitGone("Addition · 2026-04-01")
        it.clickText("Pending")
        it.awaitGone("Removal · 2026-02-11")
        it.awaitText("Removal · 2026-04-09")
        it.awaitText("A variation is still pending")
    }

    @Test
    fun additionEntryEditAndUntaggedCountsPersist() = variationsOf {
        it.clickText("Addition · 2026-04-01")
        it.awaitText("IT0102")
        it.clickDescribed("Edit", 0)
        it.replaceField("Tag", "IT0199")
        it.clickText("Save")
        it.awaitText("IT0199")
        it.clickText("Edit untagged counts")
        it.replaceField("Cattle", "5")
        it.clickText("Save")
        it.awaitText("Cattle: 5")
        val counts = backend.items("variations", "id", "v-1").single()["untaggedCounts"]!!.jsonArray
        // A JSON number prints without quotes, so the count must be stored as the number 5.
        assertEquals("5", counts[0].jsonObject["count"].toString())
    }

    @Test
    fun pickingUnpickingAndRemovingHandoverAnimals() = variationsOf {
        it.clickText("Handover · 2026-04-05")
        it.awaitNode(isToggleable())
        it.onAllNodes(isToggleable())[1].performClick()
        it.pumpUntil("a-2 joined") { "a-2" in animalIds("v-2") }
        // The toggles are disabled while a toggle's request runs. Three enabled toggles mean the
        // list has been redrawn and is free for the next click.
        it.pumpUntil("redrawn") { it.onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().size == 3 }
        it.settle()
        it.onAllNodes(isToggleable())[1].performClick()
        it.pumpUntil("a-2 left") { "a-2" !in animalIds("v-2") }
        it.pumpUntil("redrawn") { it.onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().size == 3 }
        it.settle()
        // After a-2 leaves, a-1 is the variation's only animal, so removing row 0 empties the
        // list.
        it.clickDescribed("Remove from variation", 0)
        it.pumpUntil("a-1 left") { animalIds("v-2").isEmpty() }
    }

    @Test
    fun deathRemovalRecordsPickedAnimalAsDead() = variationsOf {
        it.clickText("Removal · 2026-04-09")
        it.awaitNode(isToggleable())
        it.settle()
        it.onAllNodes(isToggleable())[0].performClick()
        it.pumpUntil("a-1 died") {
            backend.items("variations", "id", "v-3").single()["deadAnimalIds"]!!.jsonArray.any { id -> id.jsonPrimitive.content == "a-1" }
        }
        // The picked animal is recorded both as dead and as part of the variation.
        assertTrue("a-1" in animalIds("v-3"))
    }

    @Test
    fun refusedToggleShowsErrorAndClearsBusy() = variationsOf {
        it.clickText("Handover · 2026-04-05")
        it.awaitNode(isToggleable())
        // Deleting v-2 from the store makes the next toggle's request get a 404 Not found answer.
        backend.read { coll("variations").removeIf { v -> v.str("id") == "v-2" } }
        it.onAllNodes(isToggleable())[2].performClick()
        it.awaitText("Not found")
        it.pumpUntil("busy cleared") { it.onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().size == 3 }
    }

    @Test
    fun confirmedDeleteRemovesVariation() = variationsOf {
        it.clickDescribed("Delete", 0)
        it.clickText("Delete")
        it.awaitGone("Addition · 2026-04-01")
        assertTrue(backend.items("variations", "id", "v-1").isEmpty())
    }
}
