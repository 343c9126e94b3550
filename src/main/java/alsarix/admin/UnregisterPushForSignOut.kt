package alsarix.admin

import alsarix.admin.network.DeviceApi
import alsarix.admin.push.unregisterPushToken

/**
 * Unregisters the push token on sign-out.
 */
internal suspend fun unregisterPushForSignOut(deviceApi: DeviceApi) {
    // Kept as its own entry point so sign-out calls go through one place.
    unregisterPushToken(deviceApi)
}
