/*
 * Stable calls made as the signed-in user, whose bearer token the shared client adds to each
 * request.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

class StablesApi(private val c: ApiClient) {
    /** The signed-in user's own and shared stables, with that user's permissions. */
    suspend fun listAllAsActingUser(): List<StableDto> = c.get("stables")

    suspend fun get(id: String): StableDto = c.get("stables/$id")

    /**
     * The answer is decoded as Unit, so only success or an ApiException matters.
     */
    suspend fun setMyNotifications(id: String, enabled: Boolean) {
        c.send<Unit, NotificationsRequest>(HttpMethod.Put, "stables/$id/my-notifications", NotificationsRequest(enabled))
    }

    /**
     * Sends only name and coordinates; null coordinates go out as JSON null.
     */
    suspend fun updateAsActingUser(id: String, req: UpdateStableRequest): StableDto =
        c.send(HttpMethod.Put, "stables/$id", req)

    suspend fun delete(id: String) = c.delete("stables/$id")
}
