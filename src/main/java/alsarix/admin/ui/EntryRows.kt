package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.PendingAnimalEntryDto
import alsarix.admin.network.TagApplicationReplacementDto
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A pending addition's entry; it can be changed only while the addition is pending. */
@Composable
fun EntryRow(entry: PendingAnimalEntryDto, isPending: Boolean, onView: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    ItemCard(entry.tag, listOf(entry.species, entry.sex, entry.birthDate).joinToString(" · ")) {
        ActionIcon(Icons.Default.Visibility, Res.string.action_view, onClick = onView)
        if (isPending) {
            ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onEdit)
            ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
        }
    }
}

/** A tag replacement; null actions are not offered, and a busy row shows a spinner. */
@Composable
fun ReplacementRow(
    row: TagApplicationReplacementDto,
    isBusy: Boolean,
    onDelete: (() -> Unit)?,
    onEdit: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    ItemCard("${row.oldTag} → ${row.newTag}", row.reason, modifier = modifier) {
        if (isBusy) CircularProgressIndicator(Modifier.size(24.dp))
        onEdit?.let { ActionIcon(Icons.Default.Edit, Res.string.action_edit, !isBusy, it) }
        onDelete?.let { ActionIcon(Icons.Default.Delete, Res.string.action_delete, !isBusy, it) }
    }
}
