package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.Res
import amsadmin.composeapp.generated.resources.notifications_desc
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

/** The top bar colours every screen shares. */
@Composable
fun amsTopAppBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = MaterialTheme.colorScheme.primaryContainer,
    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    navigationIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    actionIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
)

/**
 * The bell is tinted primary, while top bar action icons take onPrimaryContainer from
 * amsTopAppBarColors. The description comes from resources for accessibility.
 */
@Composable
fun NotificationBellIcon() {
    Icon(Icons.Default.Notifications, stringResource(Res.string.notifications_desc), tint = MaterialTheme.colorScheme.primary)
}
