/*
 * Holds one user's identity, status, super-admin flag, optional maxStables value and daily
 * notification window, in a serializable form.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input and are then filled in, giving a 7:00
 * to 21:00 window with reviews enabled.
 */
@Serializable
data class UserSummary(
    val id: String,
    val email: String,
    val name: String,
    val surname: String,
    val status: String,
    val isSuperAdmin: Boolean = false,
    val maxStables: Int? = null,
    val notificationsStartHour: Int = 7,
    val notificationsStartMinute: Int = 0,
    val notificationsEndHour: Int = 21,
    val notificationsEndMinute: Int = 0,
    val reviewNotificationsEnabled: Boolean = true
)
