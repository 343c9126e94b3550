package alsarix.admin.push

import alsarix.admin.network.DeviceApi

/*
 * Stand-in for the device push service: the installation's token is kept in the session store, and
 * the backend is told of it at sign-in and sign-out.
 */

internal suspend fun registerPushToken(deviceApi: DeviceApi) = deviceApi.register()

/**
 * Uses the same session push token as registration, which SessionStore.clear keeps.
 */
internal suspend fun unregisterPushToken(deviceApi: DeviceApi) = deviceApi.unregister()
