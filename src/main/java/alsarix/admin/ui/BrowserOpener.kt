package alsarix.admin.ui

import java.awt.Desktop
import java.net.URI

/** Opens a URL outside the app. */
fun interface BrowserOpener {
    fun open(url: String)
}

/** The desktop's browser through java.awt.Desktop, or xdg-open where Desktop cannot browse. */
object DesktopBrowserOpener : BrowserOpener {
    override fun open(url: String) {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI(url))
        } else {
            ProcessBuilder("xdg-open", url).start()
        }
    }
}
