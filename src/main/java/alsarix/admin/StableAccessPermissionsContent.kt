/*
 * Renders four permission filter chips for one stable: registry, groups, herd checks and herd
 * improvement. Each chip is selected when the user currently holds that permission. On click, each
 * chip builds a handler from the current flag values and the shared states, then runs it at once,
 * so the handler sees the flags as they were at the last composition. The shared busyIds,
 * actionError, stables and grants states go into every handler, together with the API client and
 * the generic error text.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.Res
import amsadmin.composeapp.generated.resources.stable_access_perm_checks
import amsadmin.composeapp.generated.resources.stable_access_perm_groups
import amsadmin.composeapp.generated.resources.stable_access_perm_improvement
import amsadmin.composeapp.generated.resources.stable_access_perm_registry
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alsarix.admin.network.AdminApi
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableAccessGrantDto
import alsarix.admin.network.UserSummary
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource

/**
 * Carries one stable's derived flags for a single composition. The flags are fixed vals, so a
 * change in grants shows only once a new instance is built from fresh values.
 */
class StableAccessPermissionsContent(
    private val canRegistry: Boolean,
    private val busy: Boolean,
    private val isOwner: Boolean,
    private val stable: AdminStableDto,
    private val scope: CoroutineScope,
    private val user: UserSummary,
    private val adminApi: AdminApi,
    private val errorGeneric: String,
    private val canGroups: Boolean,
    private val canChecks: Boolean,
    private val canHerdImp: Boolean,
    private val canNotif: Boolean,
    private val actionError: MutableState<String?>,
    private val busyIds: MutableState<Set<String>>,
    private val stables: MutableState<List<AdminStableDto>>,
    private val grants: MutableState<Map<String, StableAccessGrantDto>>,
) {
    /**
     * Emits the chips in registry, groups, checks, improvement order within the calling flow row.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Disabled while a request for this stable is in flight. For a non-owner it is also
        // disabled unless the owner holds registry management: an owner flag of false gives
        // enabled false even when the grant says true.
        PermissionFilterChip(
            selected = canRegistry,
            enabled = !busy && (isOwner || stable.ownerCanManageRegistry),
            onClick = {
                registryClick(
                    stable,
                    canRegistry,
                    canGroups,
                    canChecks,
                    canHerdImp,
                    canNotif,
                    scope,
                    actionError,
                    busyIds,
                    user,
                    adminApi,
                    errorGeneric,
                    stables,
                    grants,
                )()
            },
            label = stringResource(Res.string.stable_access_perm_registry),
        )
        // Uses the same enabling rule as the registry chip, keyed on the owner's group-management
        // flag.
        PermissionFilterChip(
            selected = canGroups,
            enabled = !busy && (isOwner || stable.ownerCanManageGroups),
            onClick = {
                groupsClick(
                    stable,
                    canRegistry,
                    canGroups,
                    canChecks,
                    canHerdImp,
                    canNotif,
                    scope,
                    actionError,
                    busyIds,
                    user,
                    adminApi,
                    errorGeneric,
                    stables,
                    grants,
                )()
            },
            label = stringResource(Res.string.stable_access_perm_groups),
        )
        // Enabled for non-owners only when the owner may run herd checks. The click handler is
        // rebuilt on every click from the captured flags and invoked immediately.
        PermissionFilterChip(
            selected = canChecks,
            enabled = !busy && (isOwner || stable.ownerCanRunHerdChecks),
            onClick = {
                checksClick(
                    stable,
                    canRegistry,
                    canGroups,
                    canChecks,
                    canHerdImp,
                    canNotif,
                    scope,
                    actionError,
                    busyIds,
                    user,
                    adminApi,
                    errorGeneric,
                    stables,
                    grants,
                )()
            },
            label = stringResource(Res.string.stable_access_perm_checks),
        )
        // Gated on the owner's herd-improvement flag. As with the other chips, the notification
        // flag is passed to the handler, though this row has no chip for it.
        PermissionFilterChip(
            selected = canHerdImp,
            enabled = !busy && (isOwner || stable.ownerCanManageHerdImprovement),
            onClick = {
                improvementClick(
                    stable,
                    canRegistry,
                    canGroups,
                    canChecks,
                    canHerdImp,
                    canNotif,
                    scope,
                    actionError,
                    busyIds,
                    user,
                    adminApi,
                    errorGeneric,
                    stables,
                    grants,
                )()
            },
            label = stringResource(Res.string.stable_access_perm_improvement),
        )
    }
}
