package alsarix.admin.network

import kotlinx.serialization.Serializable

/** A stable as the signed-in user sees it: the four permission flags are that user's own. */
@Serializable
data class StableDto(
    val id: String,
    val userId: String,
    val name: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val myNotifications: Boolean = true,
    val canManageRegistry: Boolean = false,
    val canManageGroups: Boolean = false,
    val canRunHerdChecks: Boolean = false,
    val canManageHerdImprovement: Boolean = false,
)

/**
 * No defaults, so all three fields are always in the body; a missing coordinate goes as JSON null.
 */
@Serializable
data class UpdateStableRequest(val name: String, val latitude: Double?, val longitude: Double?)

@Serializable
data class NotificationsRequest(val enabled: Boolean)
