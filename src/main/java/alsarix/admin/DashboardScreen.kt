/*
 * Builds the main dashboard. For a user who is not a superadmin, it loads the stables the user
 * acts in, once per user id, and derives from them whether the registry and group tabs are
 * offered. AdminDashboard then gets one content lambda per tab, and three of those tabs show only
 * a placeholder through Soon. Logout runs in the composition's coroutine scope and clears the
 * session after the push unregister has been attempted.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alsarix.admin.network.StableDto
import alsarix.admin.network.UserSummary
import alsarix.admin.ui.AdminDashboard
import alsarix.admin.ui.AdminMenuIcon
import alsarix.admin.ui.ComingSoonScreen
import alsarix.admin.ui.amsTopAppBarColors
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The dashboard for [user]: an admin's tabs follow the permissions of the user's stables. Log out
 * unregisters the push token, then clears the session.
 */
@Composable
fun DashboardScreen(services: AdminServices, user: UserSummary) {
    val scope = rememberCoroutineScope()
    val stables = remember { mutableStateOf<List<StableDto>>(emptyList()) }
    // Keyed on user.id, so signing in as another user runs the load again. Superadmins skip the
    // call, which leaves stables empty and both any() checks false.
    LaunchedEffect(user.id) {
        // runCatching swallows a failed load and leaves the empty list, so hasAnyRegistry and
        // hasAnyGroups stay false.
        if (!user.isSuperAdmin) runCatching { stables.value = services.stables.listAllAsActingUser() }
    }
    AdminDashboard(
        isSuperAdmin = user.isSuperAdmin,
        hasAnyRegistry = stables.value.any { it.canManageRegistry },
        hasAnyGroups = stables.value.any { it.canManageGroups },
        onLogout = {
            scope.launch {
                // Runs before clear(). Its failure is caught, so a failed unregister does not stop
                // the session from being cleared.
                runCatching { unregisterPushForSignOut(services.devices) }
                services.session.clear()
            }
        },
        profileContent = { ProfileScreen(user) },
        usersContent = { UsersScreen(services) },
        stablesContent = { StablesScreen(services, user) },
        allStablesContent = { AllStablesScreen(services) },
        slaughterHousesContent = { Soon(Res.string.tab_slaughterhouses) },
        transportersContent = { Soon(Res.string.tab_transporters) },
        medicinesContent = { MedicinesScreen(services) },
        feedsContent = { FeedsScreen(services) },
        planTemplatesContent = { PlanTemplatesScreen(services, user) },
        pushTestContent = { Soon(Res.string.tab_push_test) },
    )
}

/**
 * A placeholder screen for a tab, titled with the resolved label.
 */
@Composable
private fun Soon(label: StringResource) = ComingSoonScreen(stringResource(label))

@Composable
private fun ProfileScreen(user: UserSummary) {
    // The profile tab has a top bar with the menu icon and shows the user's name and email. It
    // reads them from the UserSummary it was given and makes no API call.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(Res.string.profile_menu_item)) },
                navigationIcon = { AdminMenuIcon() },
                colors = amsTopAppBarColors(),
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(24.dp)) {
            // Name and surname are joined by one space.
            Text("${user.name} ${user.surname}", style = MaterialTheme.typography.headlineSmall)
            Text(user.email, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
