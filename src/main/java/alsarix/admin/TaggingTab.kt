/*
 * Shows a stable's tag applications as a paged list under status filter chips and an operation
 * text filter. Each row has a delete confirmation, and the selected application shows its
 * replacements below the list. A filter change or a refresh bump restarts the reload effect, while
 * load more appends a page fetched with the current filters. The private Replacements list loads
 * one application's replacements and edits them through a dialog. A successful delete clears a
 * matching selection and bumps the refresh counter.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import alsarix.admin.network.StableDto
import alsarix.admin.network.TagApplicationDto
import alsarix.admin.network.TagApplicationReplacementDto
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource

/** The stable's tag applications by status and operation, paged; the selected one's replacements below. */
@Composable
internal fun TaggingTab(services: AdminServices, stable: StableDto) {
    val scope = rememberCoroutineScope()
    val unknownErr = stringResource(Res.string.error_generic)
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val pageIndex = remember { mutableStateOf(0) }
    val hasMore = remember { mutableStateOf(false) }
    val statusFilter = remember { mutableStateOf(TagApplicationStatusUi.All) }
    val operationFilter = remember { mutableStateOf("") }
    val requests = remember { mutableStateOf(emptyList<TagApplicationDto>()) }
    val refresh = remember { mutableStateOf(0) }
    val selected = remember { mutableStateOf<TagApplicationDto?>(null) }
    val deleteConfirm = remember { mutableStateOf<TagApplicationDto?>(null) }
    // The effect restarts, cancelling a load still running, whenever the status, the operation
    // text or the refresh counter changes. Typing in the operation field therefore restarts it on
    // every keystroke.
    LaunchedEffect(
        statusFilter.value, operationFilter.value, refresh.value,
        block = TaggingTabReloadAction(
            loading, error, pageIndex, hasMore, services.tagging, stable.id, PAGE_SIZE, statusFilter, operationFilter, requests, unknownErr,
        ),
    )
    Column {
        FlowRow { FilterChips(TagApplicationStatusUi.entries, statusFilter) }
        OutlinedTextField(operationFilter.value, { operationFilter.value = it }, label = { Text(stringResource(Res.string.field_operation)) })
        if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        ErrorText(error.value)
        // With a selection, the list and the replacements each take weight 1, so they split the
        // remaining height equally. Without one, the list takes it all.
        LazyColumn(Modifier.weight(1f)) {
            items(requests.value, key = { it.id }) { r ->
                val status = labelOf(TagApplicationStatusUi.entries, r.status)
                // The card is marked when its id matches the selected one. Its subtitle joins the
                // status label with the tag count, separated by a middle dot.
                ItemCard("${r.operation} · ${r.date}", "$status · ${r.tagCount}", selected.value?.id == r.id, SelectRowAction(r, selected, selected.value)) {
                    ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = DeleteConfirmAction(r, deleteConfirm))
                }
            }
            if (hasMore.value) {
                item {
                    TextButton({
                        scope.loadNextPage(requests, pageIndex, hasMore, PAGE_SIZE, error) {
                            // A blank operation filter is sent as null, e.g. "  " becomes null
                            // while "ear" is sent as is. The status goes as its API value.
                            services.tagging.list(stable.id, it, PAGE_SIZE, statusFilter.value.apiValue, operationFilter.value.ifBlank { null })
                        }
                    }) { Text(stringResource(Res.string.button_load_more)) }
                }
            }
        }
        selected.value?.let {
            HorizontalDivider()
            Replacements(services, stable, it, Modifier.weight(1f))
        }
    }
    // After a successful delete, the selection is dropped if it was the deleted application, and
    // the refresh bump restarts the reload effect.
    ConfirmDelete(deleteConfirm, error, { services.tagging.delete(stable.id, it.id) }) {
        if (selected.value?.id == it.id) selected.value = null
        refresh.value++
    }
}

/** An application's replacements, editable and deletable while the application is pending. */
@Composable
private fun Replacements(services: AdminServices, stable: StableDto, request: TagApplicationDto, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val unknownErr = stringResource(Res.string.error_generic)
    val refresh = remember { mutableStateOf(0) }
    val error = remember { mutableStateOf<String?>(null) }
    val busyId = remember { mutableStateOf<String?>(null) }
    val editing = remember { mutableStateOf<TagApplicationReplacementDto?>(null) }
    val actionError = remember { mutableStateOf<String?>(null) }
    // The application id and the refresh counter form the key together, so switching application
    // or bumping refresh gives a new key.
    val list = loadedList(request.id to refresh.value, error) { services.tagging.replacements(stable.id, request.id) }
    // Ends in Unit, so the lambda is typed () -> Unit for the row content and the save helper.
    val onRefresh = remember { { refresh.value++; Unit } }
    Column(modifier) {
        // A load error is shown in preference to an action error; only one of them appears.
        ErrorText(error.value ?: actionError.value)
        LazyColumn {
            val items = list.value
            // The editable flag is true only when the application's status equals the Pending
            // filter's API value; any other status, including an unknown one, gives false.
            val row = ReplacementItemContent(
                items, request.status == TagApplicationStatusUi.Pending.apiValue, scope, services.tagging, stable.id, request,
                onRefresh, unknownErr, busyId, editing, actionError,
            )
            // Keys are the replacements' ids. A null content type from the helper is replaced by
            // Unit.
            items(items.size, key = ReplacementItemKey({ (it as TagApplicationReplacementDto).id }, items),
                contentType = ReplacementItemContentType({ ReplacementItemNullContentType(it) ?: Unit }, items)) { row(this, it) }
        }
    }
    // The fields are listed as old tag, new tag and reason, the same order the save lambda
    // destructures them in.
    editing.value?.let { r ->
        val fields = listOf(
            stringResource(Res.string.field_old_tag) to r.oldTag,
            stringResource(Res.string.field_new_tag) to r.newTag,
            stringResource(Res.string.field_reason) to r.reason,
        )
        EditDialog(stringResource(Res.string.stable_tab_tagging), fields, { (old, new, reason) ->
            editing.value = null
            scope.launchSave(actionError, onRefresh, unknownErr) {
                services.tagging.updateReplacement(stable.id, r.copy(oldTag = old, newTag = new, reason = reason))
            }
        }, { editing.value = null })
    }
}
