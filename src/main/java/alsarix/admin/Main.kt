/*
 * Starts the desktop app. It creates one AdminServices with a new SessionStore, remembered for the
 * life of the application, and opens a window whose close request exits. App picks the screen from
 * the session's token and user each time it recomposes.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.Res
import amsadmin.composeapp.generated.resources.app_title
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import alsarix.admin.session.SessionStore
import org.jetbrains.compose.resources.stringResource

fun main() = application {
    val services = remember { AdminServices(SessionStore()) }
    Window(onCloseRequest = ::exitApplication, title = stringResource(Res.string.app_title)) {
        App(services)
    }
}

/** Sign-in while the session has no token, else the dashboard of the signed-in user. */
@Composable
fun App(services: AdminServices) {
    MaterialTheme {
        val user = services.session.user.value
        // Both must be present: a token without a user, or a user without a token, still shows
        // sign-in.
        if (services.session.token.value == null || user == null) {
            SignInScreen(services)
        } else {
            DashboardScreen(services, user)
        }
    }
}
