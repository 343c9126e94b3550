/*
 * Shows one stable as an item card titled with its name and marked as owned or shared. It carries
 * map, edit and delete icons whose callbacks come from the caller, and the card keeps no state of
 * its own.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.StableDto
import alsarix.admin.ui.ActionIcon
import alsarix.admin.ui.ItemCard
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Map
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

/** A stable of the user's list: owned or shared, with map, edit and delete actions. */
@Composable
fun StableCard(
    stable: StableDto,
    owned: Boolean,
    isEditing: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onBrowse: () -> Unit,
    onDelete: () -> Unit,
) {
    val mark = stringResource(if (owned) Res.string.stable_owned else Res.string.stable_shared)
    ItemCard(stable.name, mark, isEditing, onClick) {
        // The map icon receives true only when both coordinates are present, e.g. a latitude of
        // 45.1 with no longitude gives false. The edit and delete icons get no such flag.
        ActionIcon(Icons.Default.Map, Res.string.action_map, stable.latitude != null && stable.longitude != null, onBrowse)
        ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onEdit)
        ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
    }
}
