/*
 * Removes one stable from the shown list at once and deletes it on the server in the background.
 * It serves as a plain no-argument callback. A success leaves the list as it is, while a failure
 * triggers a reload and shows a snackbar.
 */
package alsarix.admin

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StablesListDeleteAction(
    private val scope: CoroutineScope,
    private val stables: MutableState<List<StableDto>>,
    private val s: StableDto,
    private val stablesApi: StablesApi,
    private val snackbarHostState: SnackbarHostState,
    private val errorGeneric: String,
    private val refreshKey: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Optimistic removal; a failure reloads the list through the refresh key.
        stables.value = stables.value.filter { it.id != s.id }
        scope.launch {
            try {
                stablesApi.delete(s.id)
            } catch (e: Exception) {
                // The counter is bumped before the snackbar because showSnackbar suspends until
                // the message is dismissed. Bumping it first lets the reload start without
                // waiting.
                refreshKey.value++
                snackbarHostState.showSnackbar(e.message ?: errorGeneric)
            }
        }
    }
}
