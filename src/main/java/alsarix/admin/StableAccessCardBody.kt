/*
 * Draws one stable's access card for a given user: the stable's name, an owner line when the flag
 * is set, and a flowing row of permission chips. The class only carries the per-card values and
 * the shared mutable states through to StableAccessPermissionsContent, which builds the chips
 * inside the row. Those shared states are the busy ids, the stable list, the grants map and the
 * action error. PermissionFilterChip is the chip shape used for a permission: a filter chip whose
 * check icon appears only while it is selected.
 */
package alsarix.admin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alsarix.admin.network.AdminApi
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableAccessGrantDto
import alsarix.admin.network.UserSummary
import kotlinx.coroutines.CoroutineScope

/** One stable's access card: its name, the owner mark, and the permission chips. */
class StableAccessCardBody(
    private val isOwner: Boolean,
    private val grant: StableAccessGrantDto?,
    private val busy: Boolean,
    private val canNotif: Boolean,
    private val scope: CoroutineScope,
    private val user: UserSummary,
    private val adminApi: AdminApi,
    private val errorGeneric: String,
    private val stable: AdminStableDto,
    private val canRegistry: Boolean,
    private val canGroups: Boolean,
    private val canChecks: Boolean,
    private val canHerdImp: Boolean,
    private val ownerSelfLabel: String,
    private val actionError: MutableState<String?>,
    private val busyIds: MutableState<Set<String>>,
    private val stables: MutableState<List<AdminStableDto>>,
    private val grants: MutableState<Map<String, StableAccessGrantDto>>,
) {
    /**
     * Invoking the instance composes the card from its constructor values, so showing different
     * values means building a new instance.
     */
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(12.dp)) {
            Text(stable.name, style = MaterialTheme.typography.titleMedium)
            if (isOwner) Text(ownerSelfLabel, style = MaterialTheme.typography.bodySmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The content object is built from the card's values and then applied to this
                // FlowRowScope, so the chips it emits are laid out as flow items with 8 dp gaps.
                StableAccessPermissionsContent(
                    canRegistry, busy, isOwner, stable, scope, user, adminApi, errorGeneric, canGroups, canChecks,
                    canHerdImp, canNotif, actionError, busyIds, stables, grants,
                )(this)
            }
        }
    }
}

/**
 * When the chip is not selected the leading icon is null, so unselected chips show only their
 * label.
 */
@Composable
fun PermissionFilterChip(selected: Boolean, enabled: Boolean, onClick: () -> Unit, label: String) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        enabled = enabled,
        leadingIcon = if (selected) ({ Icon(Icons.Default.Check, contentDescription = null) }) else null,
    )
}
