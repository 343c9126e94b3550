package alsarix.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import alsarix.admin.session.SessionStore
import kotlinx.coroutines.CancellationException

/**
 * Restores the persisted stable selection once a token is present, and clears the stored
 * selection for stables the user no longer has. Failures set [stableLoadError] without
 * clearing the selection.
 */
internal suspend fun restoreSelectedStable(
    token: State<String?>,
    selectedStableId: State<String?>,
    selectedStable: MutableState<StableDto?>,
    stablesApi: StablesApi,
    session: SessionStore,
    stableLoadError: MutableState<String?>,
) {
    // Restore only when signed in, a stored id exists and the held stable does not already match
    // it.
    val needsRestore = token.value != null &&
        selectedStableId.value != null &&
        selectedStable.value?.id != selectedStableId.value
    if (!needsRestore) {
        // A cleared stored id also drops the held stable.
        if (selectedStableId.value == null) selectedStable.value = null
        return
    }
    // Any fetch failure is caught here and only reported; the stored selection is kept. A fetch
    // cancelled by leaving or a newer selection reports nothing.
    val fetch = runCatching { stablesApi.listAllAsActingUser() }
    fetch.getOrNull()?.let { stables ->
        stables.firstOrNull { it.id == selectedStableId.value }
            ?.let { selectedStable.value = it }
            ?: session.clearSelectedStable()
    }
    fetch.exceptionOrNull()?.let { if (it !is CancellationException) stableLoadError.value = it.message }
}
