/*
 * Switches one stable's notification flag, rewriting the shared list first and then sending the
 * change from a coroutine in the supplied scope, so the caller does not wait for the network.
 */
package alsarix.admin

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StablesNotificationToggle(
    private val scope: CoroutineScope,
    private val stables: MutableState<List<StableDto>>,
    private val s: StableDto,
    private val stablesApi: StablesApi,
    private val snackbarHostState: SnackbarHostState,
    private val errorGeneric: String,
    private val refreshKey: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Optimistic update; on failure the list is reloaded via the refresh key.
        stables.value = stables.value.map {
            // Only the entry with the matching id is replaced; the others keep their existing
            // instances.
            if (it.id == s.id) it.copy(myNotifications = value) else it
        }
        scope.launch {
            try {
                stablesApi.setMyNotifications(s.id, value)
            } catch (e: Exception) {
                // Falls back to the generic text when the exception carries no message.
                snackbarHostState.showSnackbar(e.message ?: errorGeneric)
                refreshKey.value++
            }
        }
    }
}
