package alsarix.admin.network

import kotlinx.serialization.Serializable

/** A stable in the superadmin lists, with what its owner may do there. */
@Serializable
data class AdminStableDto(
    val id: String,
    val name: String,
    val ownerUserId: String,
    val ownerCanManageRegistry: Boolean = false,
    val ownerCanManageGroups: Boolean = false,
    val ownerCanRunHerdChecks: Boolean = false,
    val ownerCanManageHerdImprovement: Boolean = false,
)

/** What one user may do in another user's stable. */
@Serializable
data class StableAccessGrantDto(
    val stableId: String,
    val userId: String = "",
    val canManageRegistry: Boolean = false,
    val canManageGroups: Boolean = false,
    val canRunHerdChecks: Boolean = false,
    val canManageHerdImprovement: Boolean = false,
    val receivesNotifications: Boolean = true,
)
