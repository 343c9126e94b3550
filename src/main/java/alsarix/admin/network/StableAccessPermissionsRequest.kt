/*
 * Holds five permission flags in a kotlinx-serializable data class.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing herd-improvement flag becomes false and a missing notifications flag
 * becomes true.
 */
@Serializable
data class StableAccessPermissionsRequest(
    val canManageRegistry: Boolean,
    val canManageGroups: Boolean,
    val canRunHerdChecks: Boolean,
    val canManageHerdImprovement: Boolean = false,
    val receivesNotifications: Boolean = true,
)
