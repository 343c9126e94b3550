package alsarix.admin.network

import io.ktor.http.HttpMethod

/** Tells the backend which push token reaches this installation. */
class DeviceApi(private val c: ApiClient) {
    suspend fun register() {
        // Unit as the result type: only the call's success matters.
        c.send<Unit, PushTokenRequest>(HttpMethod.Post, "devices", PushTokenRequest(c.session.pushToken))
    }

    suspend fun unregister() = c.delete("devices/${c.session.pushToken}")
}
