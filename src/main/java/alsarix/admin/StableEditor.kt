/*
 * Opens an edit dialog for one stable, with its name and both coordinates as text fields plus a
 * switch for the current user's notifications. Saving closes the dialog first and then sends one
 * update request. The switch is handled by a StablesNotificationToggle built once per stable.
 * Failures from either are reported through the snackbar and refresh counter passed in.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import alsarix.admin.network.StableDto
import alsarix.admin.network.UpdateStableRequest
import alsarix.admin.ui.EditDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * The stable editor both stable lists open: name and coordinates saved together, and the user's
 * own notifications switched at once. [stables] holds the list the switch updates; both run in the
 * caller's [scope], which outlives the dialog.
 */
@Composable
fun StableEditor(
    services: AdminServices,
    scope: CoroutineScope,
    stable: StableDto,
    stables: MutableState<List<StableDto>>,
    snackbarHostState: SnackbarHostState,
    refreshKey: MutableState<Int>,
    onDismiss: () -> Unit,
) {
    val errorGeneric = stringResource(Res.string.error_generic)
    // Missing coordinates become empty strings, so every field starts with text. Each pair is a
    // label and the starting value handed to the dialog.
    val fields = listOf(
        stringResource(Res.string.stable_name) to stable.name,
        stringResource(Res.string.stable_latitude) to (stable.latitude?.toString() ?: ""),
        stringResource(Res.string.stable_longitude) to (stable.longitude?.toString() ?: ""),
    )
    // Keyed on the stable, so editing another stable builds a new toggle bound to that stable.
    val toggle = remember(stable) {
        StablesNotificationToggle(scope, stables, stable, services.stables, snackbarHostState, errorGeneric, refreshKey)
    }
    // The field list is remembered per stable, so recompositions hand the dialog the same list
    // until another stable is edited.
    EditDialog(
        title = stringResource(Res.string.stable_editor_title),
        fields = remember(stable) { fields },
        onSave = { (name, lat, lon) ->
            onDismiss()
            scope.launch {
                // Coordinates that do not parse become null, e.g. "45.1" gives 45.1 while "" or
                // "45,1" gives null. The name is sent as typed.
                val req = UpdateStableRequest(name, lat.toDoubleOrNull(), lon.toDoubleOrNull())
                updateStableAsActingUser(services.stables, stable, req, snackbarHostState, errorGeneric, refreshKey)
            }
        },
        onDismiss = onDismiss,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.stable_my_notifications))
            // The switch reads the stable's current entry in the shared list, which the toggle
            // updates. It falls back to the value the editor was opened with when the stable is
            // missing from that list.
            Switch(stables.value.firstOrNull { it.id == stable.id }?.myNotifications ?: stable.myNotifications, toggle)
        }
    }
}
