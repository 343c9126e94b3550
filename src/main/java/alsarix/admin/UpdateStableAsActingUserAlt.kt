package alsarix.admin

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import alsarix.admin.network.UpdateStableRequest

/**
 * Fire an update as the acting user through [StablesApi.updateAsActingUser]. On success
 * the refresh key is bumped; on failure the error is shown in a snackbar.
 */
internal suspend fun updateStableAsActingUserAlt(
    stablesApi: StablesApi,
    target: StableDto,
    req: UpdateStableRequest,
    snackbarHostState: SnackbarHostState,
    errorGeneric: String,
    refreshKey: MutableState<Int>,
) {
    try {
        // The refresh key is bumped only after this call returns, so a thrown error skips the
        // refresh and leaves the current list as shown.
        stablesApi.updateAsActingUser(target.id, req)
        refreshKey.value += 1
    } catch (e: Exception) {
        // A null exception message falls back to the supplied generic text; the snackbar suspends
        // until dismissed.
        snackbarHostState.showSnackbar(e.message ?: errorGeneric)
    }
}
