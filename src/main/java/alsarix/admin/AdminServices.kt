/*
 * Builds one ApiClient from the session store and base URL and hands that same client to every API
 * object below, so all of them share one session and one endpoint. Screens get this holder and
 * reach the backend only through its properties. The base URL defaults to defaultApiUrl() and the
 * browser opener to DesktopBrowserOpener.
 */
package alsarix.admin

import alsarix.admin.network.AdminApi
import alsarix.admin.network.ApiClient
import alsarix.admin.network.AuthApi
import alsarix.admin.network.DeviceApi
import alsarix.admin.network.FeedsApi
import alsarix.admin.network.MilkApi
import alsarix.admin.network.PlanTemplatesApi
import alsarix.admin.network.RegistryApi
import alsarix.admin.network.StablesApi
import alsarix.admin.network.TagApplicationApi
import alsarix.admin.network.VariationApi
import alsarix.admin.network.defaultApiUrl
import alsarix.admin.session.SessionStore
import alsarix.admin.ui.BrowserOpener
import alsarix.admin.ui.DesktopBrowserOpener

/** What the screens share: the session, one API object per backend resource, and the browser. */
class AdminServices(
    val session: SessionStore,
    baseUrl: String = defaultApiUrl(),
    val browser: BrowserOpener = DesktopBrowserOpener,
) {
    /**
     * Declared before the API properties because each of them takes it in its constructor, and
     * property initializers run in declaration order.
     */
    private val client = ApiClient(session, baseUrl)
    val auth = AuthApi(client)
    val devices = DeviceApi(client)
    val stables = StablesApi(client)
    val admin = AdminApi(client)
    val registry = RegistryApi(client)
    val variations = VariationApi(client)
    val tagging = TagApplicationApi(client)
    val milk = MilkApi(client)
    val feeds = FeedsApi(client)
    val planTemplates = PlanTemplatesApi(client)
}
