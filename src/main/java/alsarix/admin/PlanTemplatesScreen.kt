/*
 * Lists plan templates and, while one is set in editing, shows TemplateEditor in place of the list
 * inside the same scaffold. The editor edits the template name and shows phases or actions in two
 * tabs, both loaded under one refresh counter of its own. Every change goes through a local save
 * helper that passes the shared error state and increments that counter. Leaving the editor clears
 * editing and increments the screen's counter, which is the template list's key.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import alsarix.admin.network.GroupActionDto
import alsarix.admin.network.GroupPhaseDto
import alsarix.admin.network.PlanTemplateDto
import alsarix.admin.network.UserSummary
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource

/** The plan templates; the user's own are marked, and those the user may edit open in the editor. */
@Composable
fun PlanTemplatesScreen(services: AdminServices, user: UserSummary) {
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    val templates = loadedList(refresh.value, error) { services.planTemplates.list() }
    // Handed to the row builder as a state wrapping the user's id.
    val currentUserId = remember { mutableStateOf<String?>(user.id) }
    val editing = remember { mutableStateOf<PlanTemplateDto?>(null) }
    val deleting = remember { mutableStateOf<PlanTemplateDto?>(null) }
    AdminScaffold(stringResource(Res.string.tab_plan_templates)) {
        ErrorText(error.value)
        editing.value?.let {
            // The early return ends the scaffold content, so the list is not composed while a
            // template is being edited.
            TemplateEditor(services, it, error) { editing.value = null; refresh.value++ }
            return@AdminScaffold
        }
        LazyColumn {
            val list = templates.value
            val row = PlanTemplateItemContent(list, currentUserId, editing, deleting)
            items(list.size, key = PlanTemplateItemKey({ it.id }, list), contentType = PlanTemplateItemContentType(PlanTemplateItemDefaultContentType, list)) {
                row(this, it)
            }
        }
    }
    ConfirmDelete(deleting, error, { services.planTemplates.delete(it.id) }) { refresh.value++ }
}

/** A template's name, and its phases and actions in two tabs, each saved through the API. */
@Composable
private fun ColumnScope.TemplateEditor(services: AdminServices, template: PlanTemplateDto, error: MutableState<String?>, onBack: () -> Unit) {
    val api = services.planTemplates
    val scope = rememberCoroutineScope()
    // remember has no key, so the field starts from the template's name and keeps local edits
    // until Save sends them.
    val name = remember { mutableStateOf(template.name) }
    val tab = remember { mutableStateOf(0) }
    val refresh = remember { mutableStateOf(0) }
    // Phases and actions share one counter, so any save changes the key of both lists.
    val phases = loadedList(refresh.value, error) { api.phases(template.id) }
    val actions = loadedList(refresh.value, error) { api.actions(template.id) }
    val editingPhase = remember { mutableStateOf<GroupPhaseDto?>(null) }
    val deletingPhase = remember { mutableStateOf<GroupPhaseDto?>(null) }
    val editingAction = remember { mutableStateOf<GroupActionDto?>(null) }
    val deletingAction = remember { mutableStateOf<GroupActionDto?>(null) }
    val save = { call: suspend () -> Unit -> scope.launchSave(error, { refresh.value++ }, call = call) }
    // Remembered as one lambda that saves a copy with completed inverted. The trailing Unit makes
    // the lambda return Unit instead of the result of save.
    val toggleComplete = remember { { a: GroupActionDto -> save { api.updateAction(a.copy(completed = !a.completed)) }; Unit } }
    Row(verticalAlignment = Alignment.CenterVertically) {
        ActionIcon(Icons.AutoMirrored.Filled.ArrowBack, Res.string.button_back, onClick = onBack)
        OutlinedTextField(name.value, { name.value = it }, label = { Text(stringResource(Res.string.stable_name)) })
        // The name is trimmed before saving; every other field of the template is copied
        // unchanged.
        TextButton({ save { api.update(template.copy(name = name.value.trim())) } }) { Text(stringResource(Res.string.button_save)) }
    }
    TabRow(tab.value) {
        listOf(Res.string.plan_phases, Res.string.plan_actions).forEachIndexed { i, label ->
            Tab(tab.value == i, { tab.value = i }, text = { Text(stringResource(label)) })
        }
    }
    LazyColumn {
        // Tab 0 is phases and tab 1 is actions, matching the order of the labels in the TabRow.
        if (tab.value == 0) {
            val list = phases.value
            val row = PhasesTabItemContent(list, editingPhase, deletingPhase)
            val key = PhasesTabKeyOf({ (it as GroupPhaseDto).id }, list)
            items(list.size, key = { key(it)!! }, contentType = PhasesTabTypeOf(PhasesTabNoContentType, list)) { row(this, it, currentComposer, 0) }
        } else {
            items(actions.value, key = { it.id }) { a ->
                val onToggle = remember(a) { ToggleCompleteClick(toggleComplete, a) }
                // The checkbox ignores the value it is given and calls onToggle, which inverts
                // a.completed as loaded.
                ItemCard(a.name, "", leading = { Checkbox(a.completed, { onToggle() }) }) {
                    ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = remember(a) { EditClick({ editingAction.value = it }, a) })
                    ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = remember(a) { DeleteClick({ deletingAction.value = it }, a) })
                }
            }
        }
    }
    editingPhase.value?.let { p ->
        val fields = listOf(stringResource(Res.string.stable_name) to p.name, stringResource(Res.string.field_days) to p.days.toString())
        EditDialog(p.name, fields, { (n, days) ->
            editingPhase.value = null
            // Days that do not parse as an Int keep the old count. For example, "7.5" fails
            // toIntOrNull, so a phase of 14 days stays at 14.
            save { api.updatePhase(p.copy(name = n, days = days.toIntOrNull() ?: p.days)) }
        }, { editingPhase.value = null })
    }
    editingAction.value?.let { a ->
        EditDialog(a.name, listOf(stringResource(Res.string.stable_name) to a.name), { (n) ->
            editingAction.value = null
            save { api.updateAction(a.copy(name = n)) }
        }, { editingAction.value = null })
    }
    // deletePhase and deleteAction receive the whole item rather than its id.
    ConfirmDelete(deletingPhase, error, { api.deletePhase(it) }) { refresh.value++ }
    ConfirmDelete(deletingAction, error, { api.deleteAction(it) }) { refresh.value++ }
}
