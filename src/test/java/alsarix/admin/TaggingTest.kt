/*
 * Tests the tag applications of the opened stable. It covers the status and operation filters, a
 * load superseded by a newer one, editing and deleting replacements of a pending application, and
 * the absence of those actions on an applied one. It also covers a confirmed delete. taggingOf
 * opens the Tagging tab in a 1024 by 1400 window and first waits for a known row.
 */
package alsarix.admin

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.runDesktopComposeUiTest
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class TaggingTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    private fun taggingOf(test: (ComposeUiTest) -> Unit) = runDesktopComposeUiTest(1024, 1400) {
        showApp(backend.annaInCascinaVerde())
        openTab("Tagging")
        awaitText("IT002MI · 2026-04-21")
        test(this)
    }

    @Test
    fun statusAndOperationFiltersNarrowTheList() = taggingOf {
        it.clickText("Pending")
        it.awaitGone("IT002MI · 2026-04-21")
        it.awaitText("IT001MI · 2026-05-02")
        it.replaceField("Operation", "IT002")
        it.awaitGone("IT001MI · 2026-05-02")
        it.awaitText("IT002MI · 2026-05-09")
    }

    @Test
    fun aLoadCutShortByANewerOneShowsNoError() = taggingOf {
        // Holding the store lock keeps the server from answering. Both filter loads are therefore
        // sent before either returns, and the second cuts the first short.
        backend.read {
            it.replaceField("Operation", "IT00")
            it.settle()
            it.replaceField("Operation", "IT002")
            it.settle()
        }
        it.awaitGone("IT001MI · 2026-05-02")
        it.awaitText("IT002MI · 2026-05-09")
        // After the first load is cut short, no shown text may contain the word composition.
        assertTrue(it.onAllNodes(hasText("composition", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun pendingApplicationReplacementsEditAndDelete() = taggingOf {
        it.clickText("IT001MI · 2026-05-02")
        it.awaitText("IT0002 → IT0902")
        it.clickDescribed("Edit", 0)
        it.replaceField("New tag", "IT0999")
        it.clickText("Save")
        it.awaitText("IT0001 → IT0999")
        assertEquals("IT0999", backend.items("replacements", "id", "r-1").single().str("newTag"))
        // Deleting a replacement needs no confirmation. Icon 4 is on the row of r-2.
        it.clickDescribed("Delete", 4)
        it.awaitGone("IT0002 → IT0902")
        assertTrue(backend.items("replacements", "id", "r-2").isEmpty())
    }

    @Test
    fun appliedApplicationOffersNoReplacementActions() = taggingOf {
        it.clickText("IT002MI · 2026-04-21")
        it.awaitText("IT0003 → IT0903")
        assertTrue(it.onAllNodes(hasContentDescription("Edit")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun applicationDeleteAsksFirst() = taggingOf {
        it.clickDescribed("Delete", 0)
        it.clickText("Delete")
        it.awaitGone("IT001MI · 2026-05-02")
        assertTrue(backend.items("tag-applications", "id", "t-1").isEmpty())
    }
}
