/*
 * JSON bodies for sign-in and push registration; SignInResponse carries the bearer token and its
 * user.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

@Serializable
data class SignInRequest(val email: String, val password: String)

@Serializable
data class SignInResponse(val token: String, val user: UserSummary)

@Serializable
data class PushTokenRequest(val token: String)
