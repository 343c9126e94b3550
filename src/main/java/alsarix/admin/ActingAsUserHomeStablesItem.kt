/*
 * Builds one row of the acting-as-user stable list: it takes the stable at the given index, works
 * out ownership and editing state, wraps the click, edit, browse and delete handlers in remembered
 * action objects, and passes them to StableCard. The shared MutableState holders let those actions
 * change the edit selection, the stable list and the refresh counter.
 */
package alsarix.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import alsarix.admin.ui.BrowserOpener
import kotlinx.coroutines.CoroutineScope

/**
 * Stable row in the acting-as-user home list. Stables not owned by the effective user are
 * marked as such, and the row being edited is flagged.
 */
internal class ActingAsUserHomeStablesItem(
    private val items: List<StableDto>,
    private val effectiveUserId: String?,
    private val inlineMode: Boolean,
    private val onStableClick: (StableDto) -> Unit,
    private val browser: BrowserOpener,
    private val scope: CoroutineScope,
    private val stablesApi: StablesApi,
    private val errorGeneric: String,
    private val editingStable: MutableState<StableDto?>,
    private val stables: MutableState<List<StableDto>>,
    private val snackbarHostState: SnackbarHostState,
    private val refreshKey: MutableState<Int>,
) {
    @Composable
    operator fun LazyItemScope.invoke(
        index: Int,
    ) {
        // The index must be within items, or this throws.
        val s = items[index]
        // With no effective user every stable counts as owned; with user u1, a stable whose userId
        // is u2 is not.
        val owned = effectiveUserId == null || s.userId == effectiveUserId
        val isEditing = editingStable.value?.id == s.id
        // Rebuilt only when a key changes; editingStable is not a key, so the action keeps the
        // instance it was first built with.
        val onClick = remember(inlineMode, s, onStableClick) {
            StablesListClickAction(inlineMode, s, onStableClick, editingStable)
        }
        val onEdit = remember(s) { StablesListEditAction(s, editingStable) }
        val onBrowse = remember(s, browser) { StablesListBrowserAction(s, browser) }
        // stables, snackbarHostState and refreshKey are not keys, so the remembered action keeps
        // the instances it was first built with.
        val onDelete = remember(scope, s, stablesApi, errorGeneric) {
            StablesListDeleteAction(
                scope,
                stables,
                s,
                stablesApi,
                snackbarHostState,
                errorGeneric,
                refreshKey,
            )
        }
        StableCard(
            stable = s,
            owned = owned,
            isEditing = isEditing,
            onClick = onClick,
            onEdit = onEdit,
            onBrowse = onBrowse,
            onDelete = onDelete,
        )
    }
}
