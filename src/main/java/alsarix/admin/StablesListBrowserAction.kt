/*
 * Opens the stable's coordinates on a map through the browser opener.
 */
package alsarix.admin

import alsarix.admin.network.StableDto
import alsarix.admin.ui.BrowserOpener

internal class StablesListBrowserAction(
    private val s: StableDto,
    private val browser: BrowserOpener,
) : () -> Unit {
    override fun invoke() {
        // Does nothing unless both coordinates are present.
        if (s.latitude != null && s.longitude != null) {
            browser.open("https://www.google.com/maps/@${s.latitude},${s.longitude},15z")
        }
    }
}
