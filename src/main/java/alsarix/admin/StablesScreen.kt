/*
 * Lists the acting user's stables and switches to a single stable's screen once one is selected.
 * The list reloads whenever the refresh counter changes; row actions and the editor bump that
 * counter after failures. The selected stable is restored whenever the session's selected id
 * changes. While a stable is open, neither the list nor the editor is composed.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import alsarix.admin.network.StableDto
import alsarix.admin.network.UserSummary
import alsarix.admin.ui.AdminScaffold
import alsarix.admin.ui.ErrorText
import org.jetbrains.compose.resources.stringResource

/**
 * The admin's Stables tab: own and shared stables, each opening the stable screen. The opened
 * stable is kept in the session and reopened at the next start.
 */
@Composable
fun StablesScreen(services: AdminServices, user: UserSummary) {
    val session = services.session
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val errorGeneric = stringResource(Res.string.error_generic)
    val refreshKey = remember { mutableStateOf(0) }
    val stables = remember { mutableStateOf(emptyList<StableDto>()) }
    val editingStable = remember { mutableStateOf<StableDto?>(null) }
    val selectedStable = remember { mutableStateOf<StableDto?>(null) }
    val stableLoadError = remember { mutableStateOf<String?>(null) }
    // Runs on entry and again on each counter change. A failure keeps the previous list and only
    // shows a snackbar.
    LaunchedEffect(refreshKey.value) {
        runCatching { services.stables.listAllAsActingUser() }
            .onSuccess { stables.value = it }
            .onFailure { snackbarHostState.showSnackbar(it.message ?: errorGeneric) }
    }
    // Keyed on the session's selected id, so selecting or clearing a stable there reruns the
    // restore.
    LaunchedEffect(session.selectedStableId.value) {
        restoreSelectedStable(session.token, session.selectedStableId, selectedStable, services.stables, session, stableLoadError)
    }
    // Returning here skips the scaffold and the editor below while a stable is open. Back calls
    // the session's clear method and does not reset selectedStable itself.
    selectedStable.value?.let {
        StableScreen(services, it, onBack = session::clearSelectedStable)
        return
    }
    // Opening sets the local state, which shows the stable at once, and records its id in the
    // session. The lambda is remembered, so every row gets the same instance.
    val open = remember { { s: StableDto -> selectedStable.value = s; session.selectStable(s.id) } }
    AdminScaffold(stringResource(Res.string.tab_stables), snackbarHostState) {
        ErrorText(stableLoadError.value)
        LazyColumn {
            val list = stables.value
            val row = ActingAsUserHomeStablesItem(
                list, user.id, false, open, services.browser, scope, services.stables, errorGeneric,
                editingStable, stables, snackbarHostState, refreshKey,
            )
            // Item keys come from each stable's id, so rows keep their identity when the list is
            // reloaded or shortened.
            items(list.size, key = StablesItemsKeyAt({ it.id }, list), contentType = StablesItemsContentTypeAt(StablesItemsDefaultContentType, list)) {
                with(row) { invoke(it) }
            }
        }
    }
    editingStable.value?.let {
        StableEditor(services, scope, it, stables, snackbarHostState, refreshKey) { editingStable.value = null }
    }
}
