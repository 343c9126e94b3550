/*
 * Builds click handlers that each flip one permission of a user on a stable. Each of the four
 * builders copies the five current flags into a StableAccessPermissionsRequest with only its own
 * flag inverted and delegates to permissionClick. On click, permissionClick marks the stable busy,
 * clears the action error and launches the request. The grants map and, for the stable's owner,
 * the owner flags in the stables list are then updated from the grant the server returns, not from
 * the request.
 */
package alsarix.admin

import androidx.compose.runtime.MutableState
import alsarix.admin.network.AdminApi
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableAccessGrantDto
import alsarix.admin.network.StableAccessPermissionsRequest
import alsarix.admin.network.UserSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends [req] for [user] on [stable], the stable busy meanwhile. The returned grant is stored; for
 * the owner its flags are also the stable's owner flags.
 */
private fun permissionClick(
    req: StableAccessPermissionsRequest,
    stable: AdminStableDto,
    scope: CoroutineScope,
    actionError: MutableState<String?>,
    busyIds: MutableState<Set<String>>,
    user: UserSummary,
    adminApi: AdminApi,
    errorGeneric: String,
    stables: MutableState<List<AdminStableDto>>,
    grants: MutableState<Map<String, StableAccessGrantDto>>,
): () -> Unit = {
    busyIds.value += stable.id
    actionError.value = null
    scope.launch {
        // The busy mark and error reset above run synchronously on the click. Only the network
        // call and what follows run in the coroutine.
        try {
            val g = adminApi.setPermissions(user.id, stable.id, req)
            // Replaces any earlier grant for this stable in the map keyed by stable id.
            grants.value += stable.id to g
            // The owner flags are copied only when the user is the stable's owner. The
            // notification flag is not among the four copied.
            if (stable.ownerUserId == user.id) {
                // Only the entry with this stable's id is rebuilt; every other entry is kept as it
                // is.
                stables.value = stables.value.map {
                    if (it.id != stable.id) it else it.copy(
                        ownerCanManageRegistry = g.canManageRegistry,
                        ownerCanManageGroups = g.canManageGroups,
                        ownerCanRunHerdChecks = g.canRunHerdChecks,
                        ownerCanManageHerdImprovement = g.canManageHerdImprovement,
                    )
                }
            }
        } catch (e: Exception) {
            // Uses the generic text when the exception has no message.
            actionError.value = e.message ?: errorGeneric
        } finally {
            // In finally, so the busy mark is removed after both success and failure.
            busyIds.value -= stable.id
        }
    }
}

/**
 * Example: with registry on and the other four off, the request is (false, false, false, false,
 * false). The first flag is inverted and the others pass through unchanged.
 */
internal fun registryClick(
    stable: AdminStableDto, canRegistry: Boolean, canGroups: Boolean, canChecks: Boolean, canHerdImp: Boolean,
    canNotif: Boolean, scope: CoroutineScope, actionError: MutableState<String?>, busyIds: MutableState<Set<String>>,
    user: UserSummary, adminApi: AdminApi, errorGeneric: String, stables: MutableState<List<AdminStableDto>>,
    grants: MutableState<Map<String, StableAccessGrantDto>>,
) = permissionClick(
    StableAccessPermissionsRequest(!canRegistry, canGroups, canChecks, canHerdImp, canNotif),
    stable, scope, actionError, busyIds, user, adminApi, errorGeneric, stables, grants,
)

/**
 * Like registryClick, but only the second flag, groups, is inverted.
 */
internal fun groupsClick(
    stable: AdminStableDto, canRegistry: Boolean, canGroups: Boolean, canChecks: Boolean, canHerdImp: Boolean,
    canNotif: Boolean, scope: CoroutineScope, actionError: MutableState<String?>, busyIds: MutableState<Set<String>>,
    user: UserSummary, adminApi: AdminApi, errorGeneric: String, stables: MutableState<List<AdminStableDto>>,
    grants: MutableState<Map<String, StableAccessGrantDto>>,
) = permissionClick(
    StableAccessPermissionsRequest(canRegistry, !canGroups, canChecks, canHerdImp, canNotif),
    stable, scope, actionError, busyIds, user, adminApi, errorGeneric, stables, grants,
)

/**
 * Inverts only the third flag, herd checks.
 */
internal fun checksClick(
    stable: AdminStableDto, canRegistry: Boolean, canGroups: Boolean, canChecks: Boolean, canHerdImp: Boolean,
    canNotif: Boolean, scope: CoroutineScope, actionError: MutableState<String?>, busyIds: MutableState<Set<String>>,
    user: UserSummary, adminApi: AdminApi, errorGeneric: String, stables: MutableState<List<AdminStableDto>>,
    grants: MutableState<Map<String, StableAccessGrantDto>>,
) = permissionClick(
    StableAccessPermissionsRequest(canRegistry, canGroups, !canChecks, canHerdImp, canNotif),
    stable, scope, actionError, busyIds, user, adminApi, errorGeneric, stables, grants,
)

/**
 * Inverts only the fourth flag, herd improvement; notifications pass through unchanged.
 */
internal fun improvementClick(
    stable: AdminStableDto, canRegistry: Boolean, canGroups: Boolean, canChecks: Boolean, canHerdImp: Boolean,
    canNotif: Boolean, scope: CoroutineScope, actionError: MutableState<String?>, busyIds: MutableState<Set<String>>,
    user: UserSummary, adminApi: AdminApi, errorGeneric: String, stables: MutableState<List<AdminStableDto>>,
    grants: MutableState<Map<String, StableAccessGrantDto>>,
) = permissionClick(
    StableAccessPermissionsRequest(canRegistry, canGroups, canChecks, !canHerdImp, canNotif),
    stable, scope, actionError, busyIds, user, adminApi, errorGeneric, stables, grants,
)
