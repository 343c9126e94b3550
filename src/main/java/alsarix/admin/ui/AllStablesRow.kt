/*
 * Draws one superadmin stable row and starts its editor. The row shows the name and owner id with
 * a pencil icon; openEditor records the admin row, clears any earlier full stable, sets loading
 * and fetches the stable on the given scope.
 */
package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableDto
import alsarix.admin.network.StablesApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AllStablesRow(s: AdminStableDto, isSelected: Boolean, onRowClick: () -> Unit, onPencilClick: () -> Unit) {
    ItemCard(s.name, s.ownerUserId, isSelected, onRowClick) {
        ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onPencilClick)
    }
}

/**
 * Marks [s] as the row being edited and loads its full stable for the editor; a failed load is
 * shown in the snackbar.
 */
internal fun openEditor(
    coroutineScope: CoroutineScope,
    editingAdmin: MutableState<AdminStableDto?>,
    editingFull: MutableState<StableDto?>,
    editingLoading: MutableState<Boolean>,
    stablesApi: StablesApi,
    snackbarHostState: SnackbarHostState,
    errorGeneric: String,
    s: AdminStableDto,
) {
    editingAdmin.value = s
    // Cleared first so the editor never shows the previously opened stable while this one loads.
    editingFull.value = null
    editingLoading.value = true
    coroutineScope.launch {
        val loaded = runCatching { stablesApi.get(s.id) }
        // Loading ends on both outcomes before either is handled, so the spinner stops before the
        // snackbar suspends; on failure editingFull stays null.
        editingLoading.value = false
        loaded.onSuccess { editingFull.value = it }
        loaded.onFailure { snackbarHostState.showSnackbar(it.message ?: errorGeneric) }
    }
}
