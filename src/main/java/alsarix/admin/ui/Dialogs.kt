/*
 * Shared Material 3 dialogs: ConfirmDialog wires confirm and dismiss to a two-button AlertDialog
 * with delete wording by default, and EditDialog keeps one editable state per field and hands
 * every trimmed value to onSave in field order.
 */
package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

/** The confirm dialog every screen shares, by default for a delete. */
@Composable
fun ConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    title: String = stringResource(Res.string.confirm_delete_title),
    text: String = stringResource(Res.string.confirm_delete_body),
) {
    // The confirm button always reads as delete, even when a caller passes its own title and text.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(Res.string.button_delete)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.button_cancel)) } },
        title = { Text(title) },
        text = { Text(text) },
    )
}

/**
 * The edit dialog every screen shares: one text field per (label, value) of [fields], handed back
 * together to [onSave]. Without [onSave] the fields are read-only and the dialog only shows them.
 * [extra] is drawn below the fields.
 */
@Composable
fun EditDialog(
    title: String,
    fields: List<Pair<String, String>>,
    onSave: ((List<String>) -> Unit)?,
    onDismiss: () -> Unit,
    extra: @Composable () -> Unit = {},
) {
    // Keyed on fields, so a list that is not equal to the last one resets every typed value to its
    // new default, while recompositions with an equal list keep the edits.
    val values = remember(fields) { fields.map { mutableStateOf(it.second) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            onSave?.let { save ->
                TextButton(onClick = { save(values.map { it.value.trim() }) }) { Text(stringResource(Res.string.button_save)) }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // With no onSave there is no save button and the single button closes; with onSave
                // it cancels, and the typed values are dropped.
                Text(stringResource(if (onSave == null) Res.string.button_close else Res.string.button_cancel))
            }
        },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Index i ties each field to values[i]; values are trimmed only on save, e.g. " 12
                // " stays as typed in the field but is handed on as "12".
                fields.forEachIndexed { i, (label, _) ->
                    OutlinedTextField(
                        values[i].value,
                        { values[i].value = it },
                        label = { Text(label) },
                        readOnly = onSave == null,
                        singleLine = true,
                    )
                }
                // extra sits inside the same column, below the last field.
                extra()
            }
        },
    )
}
