/*
 * Shows a stable's milk sessions and, beneath them, the measurements of the selected session.
 * While a session is selected, weight(1f) on both parts splits the column height equally. MilkTab
 * owns session selection, creation and deletion. Measurements is composed with the selected id and
 * loads that session's tests plus the stable's animals, which it uses to resolve tags and owners.
 * Each part has its own refresh counter, and both save through launchSave and ConfirmDelete.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import alsarix.admin.network.AnimalMilkTestDto
import alsarix.admin.network.MilkSessionSummaryDto
import alsarix.admin.network.StableDto
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource
import java.time.LocalDate

/** The stable's milk recording sessions; the selected one's measurements below. */
@Composable
internal fun MilkTab(services: AdminServices, stable: StableDto) {
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    // The key is the refresh counter, which the create and delete callbacks increment.
    val sessions = loadedList(refresh.value, error) { services.milk.sessions(stable.id) }
    val selectedId = remember { mutableStateOf<String?>(null) }
    val creatingNew = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf<MilkSessionSummaryDto?>(null) }
    Column {
        ErrorText(error.value)
        TextButton({ creatingNew.value = true }) { Text(stringResource(Res.string.milk_new_session)) }
        LazyColumn(Modifier.weight(1f)) {
            val list = sessions.value
            val row = SessionListItem(list, selectedId, creatingNew, deleting)
            val key = ItemKey({ (it as MilkSessionSummaryDto).id }, list)
            // The !! expects the key function to return an id for every index.
            items(list.size, key = { key(it)!! }, contentType = ItemContentType(NullItemContentType, list)) { row(this, it) }
        }
        selectedId.value?.let {
            HorizontalDivider()
            // Composed only while a session is selected, and it receives the session id rather
            // than the summary.
            Measurements(services, stable, it, Modifier.weight(1f))
        }
    }
    if (creatingNew.value) {
        // Prefilled with today's date as LocalDate.toString gives it (yyyy-MM-dd). The entered
        // text goes to createSession as typed; it is not parsed here.
        EditDialog(stringResource(Res.string.milk_new_session), listOf(stringResource(Res.string.field_date) to LocalDate.now().toString()), { (date) ->
            creatingNew.value = false
            scope.launchSave(error, { refresh.value++ }) { services.milk.createSession(stable.id, date) }
        }, { creatingNew.value = false })
    }
    ConfirmDelete(deleting, error, { services.milk.deleteSession(stable.id, it.id) }) {
        // If the deleted session was the open one, the selection is cleared so its measurements
        // are no longer composed.
        if (selectedId.value == it.id) selectedId.value = null
        refresh.value++
    }
}

/** A session's measurements by batch, each with its animal and owner; a search narrows them by tag. */
@Composable
private fun Measurements(services: AdminServices, stable: StableDto, sessionId: String, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    val search = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf<AnimalMilkTestDto?>(null) }
    val deleting = remember { mutableStateOf<AnimalMilkTestDto?>(null) }
    // The key pairs the session id with the counter, so switching sessions and saving both change
    // it. Tests are sorted by batch so each batch's rows sit together.
    val tests = loadedList(sessionId to refresh.value, error) { services.milk.tests(stable.id, sessionId).sortedBy { it.batch } }
    // Keyed on stable.id only, so edits to tests do not change this key.
    val animals = loadedList(stable.id, error) { services.registry.animals(stable.id) }
    val byId = animals.value.associateBy { it.id }
    val searching = search.value.isNotBlank()
    // With a blank search every test shows. Otherwise only tests whose animal's tag contains the
    // trimmed text, ignoring case, are shown; for example " 12 " matches tag "AT-0123". A test
    // whose animal is missing from byId never matches a search.
    val displayed = tests.value.filter { !searching || byId[it.animalId]?.tag?.contains(search.value.trim(), ignoreCase = true) == true }
    Column(modifier) {
        ErrorText(error.value)
        OutlinedTextField(search.value, { search.value = it }, label = { Text(stringResource(Res.string.milk_search)) })
        LazyColumn {
            // displayed is passed twice, along with an id-to-batch map built from all tests, not
            // only the filtered ones. The lambdas look up an animal by id, read its owner, and set
            // the edit or delete state.
            val row = RecordPhaseItem(
                displayed, searching, tests.value.associate { it.id to it.batch }, displayed, { byId[it] }, { it.owner },
                { editing.value = it }, { deleting.value = it },
            )
            items(displayed.size) { row(this, it) }
        }
    }
    editing.value?.let { t ->
        val fields = listOf(
            stringResource(Res.string.field_liters) to t.liters.toString(),
            stringResource(Res.string.field_fat) to t.fatPercent.toString(),
        )
        // The dialog title is the animal's tag, or the raw animal id when that animal is not
        // loaded.
        EditDialog(byId[t.animalId]?.tag ?: t.animalId, fields, { (liters, fat) ->
            editing.value = null
            // Each field falls back on its own. For example, liters "30" with fat "x" gives 30.0
            // liters and keeps the old fat percent.
            val next = t.copy(liters = liters.toDoubleOrNull() ?: t.liters, fatPercent = fat.toDoubleOrNull() ?: t.fatPercent)
            scope.launchSave(error, { refresh.value++ }) { services.milk.updateTest(stable.id, next) }
        }, { editing.value = null })
    }
    // deleteTest receives the whole test rather than its id.
    ConfirmDelete(deleting, error, { services.milk.deleteTest(stable.id, it) }) { refresh.value++ }
}
