/*
 * Lists every stable from the admin API and, once a row has filled editingFull, lays the
 * StableEditor over the list for that stable. An edit is tracked by three states, editingAdmin,
 * editingFull and editingLoading, which are handed to the row builder together with the stables
 * API, the snackbar host and the generic error text. The progress bar shows only while
 * editingLoading is true. refreshKey is the key of the loaded list and is also handed to the
 * editor.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableDto
import alsarix.admin.ui.AdminScaffold
import alsarix.admin.ui.AllStablesItemContentType
import alsarix.admin.ui.AllStablesItemKey
import alsarix.admin.ui.AllStablesItemContentTypeFallback
import alsarix.admin.ui.AllStablesListItem
import alsarix.admin.ui.ErrorText
import alsarix.admin.ui.loadedList
import org.jetbrains.compose.resources.stringResource

/** The superadmin's list of every stable; a row opens the stable editor once its stable is loaded. */
@Composable
fun AllStablesScreen(services: AdminServices) {
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val errorGeneric = stringResource(Res.string.error_generic)
    val error = remember { mutableStateOf<String?>(null) }
    // The counter is loadedList's key, and StableEditor receives this same state.
    val refreshKey = remember { mutableStateOf(0) }
    val stables = loadedList(refreshKey.value, error) { services.admin.stables() }
    val editingAdmin = remember { mutableStateOf<AdminStableDto?>(null) }
    val editingFull = remember { mutableStateOf<StableDto?>(null) }
    val editingLoading = remember { mutableStateOf(false) }
    AdminScaffold(stringResource(Res.string.tab_all_stables), snackbarHostState) {
        ErrorText(error.value)
        if (editingLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        LazyColumn {
            val list = stables.value
            // Built from the same list that the items call below counts, so every index passed to
            // row points into it.
            val row = AllStablesListItem(
                list, true, scope, services.stables, errorGeneric, {}, editingAdmin, editingFull, editingLoading,
                snackbarHostState,
            )
            // Keys come from each stable's id, so a row stays bound to its stable when the list
            // reloads or reorders.
            items(list.size, key = AllStablesItemKey({ it.id }, list), contentType = AllStablesItemContentType(AllStablesItemContentTypeFallback, list)) {
                row(this, it)
            }
        }
    }
    editingFull.value?.let { full ->
        val held = remember(full) { mutableStateOf(listOf(full)) }
        StableEditor(services, scope, full, held, snackbarHostState, refreshKey) {
            // Clearing editingFull removes the editor on the next composition. editingAdmin is
            // cleared with it so no old selection remains.
            editingFull.value = null
            editingAdmin.value = null
        }
    }
}
