/*
 * Draws one stable's access card inside a lazy list. It looks up the item at the given index and
 * derives the user's effective permissions on that stable, either from ownership or from the
 * user's grant. It then hands the result to StableAccessCardBody, along with the shared grant,
 * busy, error and stable-list states.
 */
package alsarix.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import alsarix.admin.network.AdminApi
import alsarix.admin.network.AdminStableDto
import alsarix.admin.network.StableAccessGrantDto
import alsarix.admin.network.UserSummary
import kotlinx.coroutines.CoroutineScope

class StableAccessItemContent(
    private val items: List<AdminStableDto>,
    private val user: UserSummary,
    private val grants: MutableState<Map<String, StableAccessGrantDto>>,
    private val busyIds: MutableState<Set<String>>,
    private val scope: CoroutineScope,
    private val adminApi: AdminApi,
    private val errorGeneric: String,
    private val ownerSelfLabel: String,
    private val actionError: MutableState<String?>,
    private val stables: MutableState<List<AdminStableDto>>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, since the list lookup throws otherwise.
        val stable = items[index]
        val isOwner = stable.ownerUserId == user.id
        val grant = grants.value[stable.id]
        // Owners take each management flag from the stable's owner fields, and everyone else takes
        // it from their grant. A missing grant gives false, because null == true is false.
        val canRegistry = if (isOwner) stable.ownerCanManageRegistry else grant?.canManageRegistry == true
        val canGroups = if (isOwner) stable.ownerCanManageGroups else grant?.canManageGroups == true
        val canChecks = if (isOwner) stable.ownerCanRunHerdChecks else grant?.canRunHerdChecks == true
        val canHerdImp = if (isOwner) stable.ownerCanManageHerdImprovement else grant?.canManageHerdImprovement == true
        // Notifications come only from a grant, even when the user is the owner.
        val canNotif = grant?.receivesNotifications == true
        // The card counts as busy when this stable's id is in busyIds.
        val busy = busyIds.value.contains(stable.id)
        Card(modifier = Modifier.fillMaxWidth()) {
            val body = StableAccessCardBody(
                isOwner,
                grant,
                busy,
                canNotif,
                scope,
                user,
                adminApi,
                errorGeneric,
                stable,
                canRegistry,
                canGroups,
                canChecks,
                canHerdImp,
                ownerSelfLabel,
                actionError,
                busyIds,
                stables,
                grants,
            )
            body()
        }
    }
}
