package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the composable row for the all-stable list at an index: it resolves
 * the current selection from [editingAdmin] and wires a row click to open the
 * editor (when [inlineMode]) or to notify the caller via [onStableClick], and
 * supplies the row's own edit-pencil click, which always opens the editor.
 */
internal class AllStablesListItem(
    private val items: List<AdminStableDto>,
    private val inlineMode: Boolean,
    private val coroutineScope: CoroutineScope,
    private val stablesApi: StablesApi,
    private val errorGeneric: String,
    private val onStableClick: (AdminStableDto) -> Unit,
    private val editingAdmin: MutableState<AdminStableDto?>,
    private val editingFull: MutableState<StableDto?>,
    private val editingLoading: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val s = items[index]
        // Selection compares ids, not instances, so a row stays highlighted after a refreshed list
        // delivers new objects with the same id; a null editor selects nothing.
        val isSelected = editingAdmin.value?.id == s.id
        // In non-inline mode a row click leaves the editor state untouched and hands the item to
        // the caller.
        val onRowClick: () -> Unit = {
            if (inlineMode) {
                openEditor(coroutineScope, editingAdmin, editingFull, editingLoading, stablesApi, snackbarHostState, errorGeneric, s)
            } else {
                onStableClick(s)
            }
        }
        val onPencilClick: () -> Unit = {
            // The pencil always opens the editor, regardless of inline mode.
            openEditor(coroutineScope, editingAdmin, editingFull, editingLoading, stablesApi, snackbarHostState, errorGeneric, s)
        }
        // Both handlers capture this row's item, so a click opens or reports the stable shown, not
        // whatever sits at the index later.
        AllStablesRow(s, isSelected, onRowClick, onPencilClick)
    }
}
