package alsarix.admin

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import alsarix.admin.session.SessionStore
import alsarix.admin.stub.StubServer
import alsarix.admin.stub.StubStore
import alsarix.admin.ui.BrowserOpener
import kotlinx.coroutines.runBlocking
import java.io.File

/** The stand-in backend started in-process on a free port, seeded afresh for each test. */
class TestBackend {
    /**
     * Each instance starts its own server on a port the system picks and seeds it from the file
     * read relative to the working directory.
     */
    val server = StubServer(File("stubs/seed.json").readText()).start()
    val store get() = server.store
    /**
     * Links the app asks to open are recorded here and never opened.
     */
    val opened = mutableListOf<String>()

    /**
     * The temp file is deleted at once, so the session gets a fresh path with no file at it.
     */
    fun services(session: SessionStore = SessionStore(File.createTempFile("session", ".json").apply { delete() })) =
        AdminServices(session, "http://127.0.0.1:${server.port}", BrowserOpener { opened += it })

    /** Services whose session is already signed in as [email]. */
    fun signedIn(email: String, password: String) = services().also {
        // The token comes from the server's own sign-in, so later calls carry a token the server
        // knows.
        runBlocking { it.auth.signIn(email, password).let { r -> it.session.signIn(r.token, r.user) } }
    }

    /** Signed in as Anna, with her stable Cascina Verde opened. */
    fun annaInCascinaVerde() = signedIn("anna@ams.test", "anna123").also { it.session.selectStable("s-1") }

    /** Reads or changes the store while the server cannot touch it. */
    fun <T> read(block: StubStore.() -> T): T = synchronized(store) { store.block() }

    /** Items of a store collection whose [field] is [value]. */
    fun items(coll: String, field: String, value: String) = read { coll(coll).filter { it[field].toString().trim('"') == value } }
}

/**
 * Pumps frames until [condition] holds. The clock is advanced by hand: an animation that runs on
 * while a request is under way would keep an auto-advancing clock from ever being idle.
 */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.pumpUntil(what: String, condition: () -> Boolean) {
    // The clock stays on manual after this returns, for the rest of the test.
    mainClock.autoAdvance = false
    // The deadline is wall-clock time, not test-clock time, so a stuck condition fails after 10 s.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        // The sleep gives the server thread and the request time to progress between frames.
        Thread.sleep(10)
        mainClock.advanceTimeByFrame()
    }
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.awaitNode(matcher: SemanticsMatcher) =
    pumpUntil(matcher.description) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.awaitText(text: String) = awaitNode(hasText(text))

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.awaitGone(text: String) = pumpUntil("no $text") { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Clicks the last node showing [text]: a dialog's button over the screen's own. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.clickText(text: String) {
    awaitText(text)
    // awaitText has made sure at least one node exists.
    onAllNodesWithText(text).onLast().performClick()
}

/** Types [value] into the text field labelled [label], replacing its text. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.replaceField(label: String, value: String) {
    awaitNode(androidx.compose.ui.test.hasSetTextAction() and hasText(label))
    // onNode needs exactly one match, so two fields with the same label fail here.
    onNode(androidx.compose.ui.test.hasSetTextAction() and hasText(label)).performTextReplacement(value)
}

/** Clicks the [index]th node described as [description]. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.clickDescribed(description: String, index: Int = 0) {
    awaitNode(androidx.compose.ui.test.hasContentDescription(description))
    // An index past the last match throws.
    onAllNodes(androidx.compose.ui.test.hasContentDescription(description))[index].performClick()
}

/** Clicks the tab [label] and lets its screen settle: the pager on its page, the dashboard switch done. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.openTab(label: String) {
    clickText(label)
    settle()
}

/** Lets running animations, such as rows moving to their new places, finish. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.settle() = repeat(60) { mainClock.advanceTimeByFrame() }

/** Shows the app for [services], built before the composition starts. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.showApp(services: AdminServices) = setContent { App(services) }
