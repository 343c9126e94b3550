/*
 * Wraps the superadmin endpoints over the shared ApiClient: three GET lists decoded into DTO
 * lists, and one permission update.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

/** Superadmin calls: every user and stable, and users' access to stables. */
class AdminApi(private val c: ApiClient) {
    suspend fun users(): List<UserSummary> = c.get("admin/users")

    suspend fun stables(): List<AdminStableDto> = c.get("admin/stables")

    suspend fun grants(userId: String): List<StableAccessGrantDto> = c.get("admin/users/$userId/grants")

    /**
     * Goes as a JSON PUT and returns the resulting grant; a non-success status surfaces as
     * ApiException.
     */
    suspend fun setPermissions(userId: String, stableId: String, req: StableAccessPermissionsRequest): StableAccessGrantDto =
        c.send(HttpMethod.Put, "admin/users/$userId/stables/$stableId/permissions", req)
}
