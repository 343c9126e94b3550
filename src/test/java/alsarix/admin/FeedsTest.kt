/*
 * Drives the Feeds and Medicines screens as the admin account and checks each saved edit or delete
 * by reading the TestBackend store back. JUnit makes a new instance for each test, so every test
 * gets its own freshly seeded server, which stop shuts down afterwards.
 */
package alsarix.admin

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import alsarix.admin.stub.str
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class FeedsTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.server.stop()

    @Test
    fun feedsAndRulesEditAndDeletePersist() = runComposeUiTest {
        showApp(backend.signedIn("anna@ams.test", "anna123"))
        openTab("Feeds")
        awaitText("Silage")
        clickDescribed("Edit", 0)
        replaceField("Daily kg", "14.0")
        clickText("Save")
        awaitText("Forage · 14.0 kg")
        // Delete icon 1 is on the corn silage row. The next clickText presses the confirm dialog's
        // button, because that is the last node with the text.
        clickDescribed("Delete", 1)
        clickText("Delete")
        awaitGone("Corn silage")
        assertTrue(backend.items("feeds", "id", "f-2").isEmpty())
        clickDescribed("Edit", 1)
        replaceField("Max daily kg", "18.0")
        clickText("Save")
        awaitText("18.0 kg")
        // A JSON number prints without quotes, so this also checks that the limit reached the
        // store as a number.
        assertEquals("18.0", backend.items("rules", "id", "rule-1").single()["maxDailyKg"].toString())
        clickDescribed("Delete", 2)
        clickText("Delete")
        awaitGone("25.0 kg")
        assertEquals("Forage", backend.read { coll("rules").single().str("subcategory") })
    }

    @Test
    fun medicineInfoShowsClickedMedicine() = runComposeUiTest {
        showApp(backend.signedIn("anna@ams.test", "anna123"))
        openTab("Medicines")
        clickDescribed("Details", 1)
        awaitText("Ivermectin 1%")
        awaitText("35")
    }
}
