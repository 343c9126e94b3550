/*
 * Builds the admin shell. It chooses a tab list from the role and two flags, keeps the selected
 * tab, the profile flag and the logout-dialog flag, and shows the chosen content through one
 * animated switch. The screen width picks the layout: below 600dp a modal drawer, otherwise a
 * fixed side list of 280 or 320dp beside the content. Both layouts get the same state and
 * callbacks from AdminDashboard, so navigation state lives only there. The drawer layout publishes
 * an open-drawer callback through LocalAdminMenuCallback, which AdminMenuIcon reads. Logout in
 * either layout only raises a confirmation dialog, and onLogout runs on confirm.
 */
package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.Res
import amsadmin.composeapp.generated.resources.admin_menu_desc
import amsadmin.composeapp.generated.resources.app_title
import amsadmin.composeapp.generated.resources.button_cancel
import amsadmin.composeapp.generated.resources.dashboard_coming_soon
import amsadmin.composeapp.generated.resources.login_logout
import amsadmin.composeapp.generated.resources.login_logout_confirm_body
import amsadmin.composeapp.generated.resources.login_logout_confirm_title
import amsadmin.composeapp.generated.resources.profile_menu_item
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Main shell for an authenticated admin or superadmin.
 *
 * On compact screens the settings list is shown inside a [ModalNavigationDrawer].
 * When [onLogout] is triggered a [AlertDialog] is shown before calling through.
 */

val LocalAdminMenuCallback = compositionLocalOf<(() -> Unit)?> { null }

/**
 * Shows a menu (hamburger) button inside the content's own [TopAppBar] when the
 * dashboard drawer is active. Renders nothing on expanded/two-pane layouts.
 *
 * Place this in the [TopAppBar.navigationIcon] slot of any content composable
 * that lives inside [AdminDashboard] to get consistent drawer navigation.
 */
@Composable
fun AdminMenuIcon() {
    // The local defaults to null and only CompactDashboard provides a value. In the two-pane
    // layout, or anywhere outside the dashboard, this returns early and the slot stays empty.
    val open = LocalAdminMenuCallback.current ?: return
    IconButton(onClick = open) {
        Icon(Icons.Default.Menu, contentDescription = stringResource(Res.string.admin_menu_desc))
    }
}

/**
 * Owns all navigation state and passes it down to whichever layout is active. Each content slot is
 * invoked only while its tab, or the profile view for profileContent, is the active target of the
 * animated switch.
 */
@Composable
fun AdminDashboard(
    isSuperAdmin: Boolean,
    hasAnyRegistry: Boolean = true,
    hasAnyGroups: Boolean = true,
    onLogout: () -> Unit,
    profileContent: @Composable () -> Unit,
    usersContent: @Composable () -> Unit,
    stablesContent: @Composable () -> Unit,
    allStablesContent: @Composable () -> Unit,
    slaughterHousesContent: @Composable () -> Unit,
    transportersContent: @Composable () -> Unit,
    medicinesContent: @Composable () -> Unit,
    feedsContent: @Composable () -> Unit,
    planTemplatesContent: @Composable () -> Unit,
    pushTestContent: @Composable () -> Unit,
) {
    // Keyed on all three inputs, so the list is rebuilt whenever any of them changes. For a
    // non-superadmin with hasAnyRegistry = true and hasAnyGroups = false, the list is Stables,
    // SlaughterHouses, Transporters. With both flags false it is Stables alone.
    val tabs = remember(isSuperAdmin, hasAnyRegistry, hasAnyGroups) {
        if (isSuperAdmin) listOf(
            AdminTab.AllStables, AdminTab.Users, AdminTab.SlaughterHouses, AdminTab.Transporters,
            AdminTab.Feeds, AdminTab.Medicines, AdminTab.PlanTemplates, AdminTab.PushTest
        )
        else listOfNotNull(
            AdminTab.Stables,
            if (hasAnyRegistry) AdminTab.SlaughterHouses else null,
            if (hasAnyRegistry) AdminTab.Transporters else null,
            if (hasAnyGroups) AdminTab.Feeds else null,
            if (hasAnyGroups) AdminTab.Medicines else null,
            if (hasAnyGroups) AdminTab.PlanTemplates else null
        )
    }
    // Saved across configuration changes and reset when isSuperAdmin changes, because the two
    // roles have different tab lists, or when a flag turning false drops the selected tab.
    // first() never throws: the superadmin list is fixed at eight tabs, and the other list always
    // starts with Stables, whatever hasAnyRegistry and hasAnyGroups are.
    var selected by rememberSaveable(isSuperAdmin) { mutableStateOf(tabs.first()) }
    // Runs on every composition, so the layouts below always receive a selected value that is a
    // member of tabs.
    if (selected !in tabs) selected = tabs.first()
    // Both flags use plain remember. Unlike selected, they are lost on a configuration change, so
    // the profile view and an open logout dialog reset to hidden.
    var showProfile by remember { mutableStateOf(false) }
    var showLogoutConfirm by remember { mutableStateOf(false) }

    // Gives access to maxWidth for the layout breakpoints. At 500dp the drawer layout is used. At
    // 700dp the two-pane layout uses a 280dp list. At 900dp it uses a 320dp list.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val compact = maxWidth < 600.dp
        val expanded = maxWidth >= 840.dp
        // Selecting a tab also clears showProfile, even when the same tab is picked again. That is
        // how the user leaves the profile view back to the current tab.
        val onSelect = remember(selected) { { tab: AdminTab -> selected = tab; showProfile = false } }
        val openProfile = remember { { showProfile = true } }
        val promptLogout = remember { { showLogoutConfirm = true } }

        // Mapping showProfile to a null target makes the profile view its own state for
        // AnimatedContent, so switching between it and any tab animates too. The old content fades
        // out in 90ms. The new one starts after a 90ms delay and fades in while scaling from 0.92
        // over 210ms, so the two never overlap visibly.
        val activeContent: @Composable () -> Unit = {
            val activeTab = if (showProfile) null else selected
            AnimatedContent(
                targetState = activeTab,
                modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
                transitionSpec = remember {
                    {
                        (fadeIn(animationSpec = tween(durationMillis = 210, delayMillis = 90)) +
                            scaleIn(animationSpec = tween(durationMillis = 210, delayMillis = 90), initialScale = 0.92f)) togetherWith
                            fadeOut(animationSpec = tween(durationMillis = 90))
                    }
                },
                label = "dashboard-content",
            ) { tab ->
                when (tab) {
                    // null stands for the profile view and can only come from showProfile being
                    // true.
                    null -> profileContent()
                    AdminTab.Stables -> stablesContent()
                    AdminTab.AllStables -> allStablesContent()
                    AdminTab.Users -> usersContent()
                    AdminTab.SlaughterHouses -> slaughterHousesContent()
                    AdminTab.Transporters -> transportersContent()
                    AdminTab.Medicines -> medicinesContent()
                    AdminTab.Feeds -> feedsContent()
                    AdminTab.PlanTemplates -> planTemplatesContent()
                    AdminTab.PushTest -> pushTestContent()
                }
            }
        }

        // Both branches receive identical state and callbacks, and selected and showProfile live
        // above this point. Crossing the 600dp breakpoint therefore keeps the current tab. The
        // drawer state is created inside CompactDashboard, so it is dropped whenever the two-pane
        // layout takes over.
        if (compact) {
            CompactDashboard(tabs, selected, showProfile, onSelect, openProfile, promptLogout, activeContent)
        } else {
            TwoPaneDashboard(tabs, selected, showProfile, onSelect, openProfile, promptLogout, activeContent, expanded)
        }
    }

    // The dialog sits outside BoxWithConstraints, so both layouts share it. Confirming clears the
    // flag and then calls onLogout. Cancel, tapping outside or going back only clear the flag.
    // confirmLogout is keyed on onLogout so a new callback from the caller is used.
    if (showLogoutConfirm) {
        val confirmLogout = remember(onLogout) { { showLogoutConfirm = false; onLogout() } }
        AlertDialog(
            onDismissRequest = remember { { showLogoutConfirm = false } },
            confirmButton = {
                TextButton(onClick = confirmLogout) {
                    Text(stringResource(Res.string.login_logout))
                }
            },
            dismissButton = {
                TextButton(onClick = remember { { showLogoutConfirm = false } }) {
                    Text(stringResource(Res.string.button_cancel))
                }
            },
            icon = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) },
            title = { Text(stringResource(Res.string.login_logout_confirm_title)) },
            text = { Text(stringResource(Res.string.login_logout_confirm_body)) },
        )
    }
}

/**
 * The drawer holds the tab items, then the profile and logout entries. Each entry closes the
 * drawer through a launched coroutine, because close() suspends while it animates. The content is
 * wrapped so AdminMenuIcon can open the drawer.
 */
@Composable
private fun CompactDashboard(
    tabs: List<AdminTab>,
    selected: AdminTab,
    profileSelected: Boolean,
    onSelect: (AdminTab) -> Unit,
    onProfile: () -> Unit,
    onLogout: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Starts closed. This state exists only while the compact layout is composed.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                DrawerHeader()
                // The selection is applied at once, and the drawer closes afterwards in the
                // background. The new content is already switching while the sheet slides away. No
                // tab is highlighted while the profile view is shown.
                tabs.forEach { tab ->
                    val onClick = remember<() -> Unit>(tab, onSelect, scope, drawerState) {
                        { onSelect(tab); scope.launch { drawerState.close() } }
                    }
                    NavigationDrawerItem(
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(stringResource(tab.labelRes)) },
                        selected = !profileSelected && selected == tab,
                        onClick = onClick,
                        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                    )
                }
                // The weighted spacer takes the leftover height of the sheet's column, pushing the
                // profile and logout entries to the bottom.
                Spacer(Modifier.weight(1f))
                HorizontalDivider(Modifier.padding(horizontal = 16.dp))
                Spacer(Modifier.height(8.dp))
                val onProfileClick = remember(scope, drawerState, onProfile) {
                    { scope.launch { drawerState.close() }; onProfile() }
                }
                NavigationDrawerItem(
                    icon = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
                    label = { Text(stringResource(Res.string.profile_menu_item)) },
                    selected = profileSelected,
                    onClick = onProfileClick,
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                )
                // onLogout here is the dashboard's promptLogout. Tapping closes the drawer and
                // shows the confirmation dialog instead of logging out directly.
                val onLogoutClick = remember(scope, drawerState, onLogout) {
                    { scope.launch { drawerState.close() }; onLogout() }
                }
                NavigationDrawerItem(
                    icon = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) },
                    label = { Text(stringResource(Res.string.login_logout)) },
                    selected = false,
                    onClick = onLogoutClick,
                    modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
                )
                Spacer(Modifier.height(8.dp))
            }
        },
        content = {
            val openDrawer = remember<() -> Unit>(scope, drawerState) {
                { scope.launch { drawerState.open() } }
            }
            CompositionLocalProvider(LocalAdminMenuCallback provides openDrawer) {
                content()
            }
        },
    )
}

/**
 * Puts a fixed-width list, a divider and the content side by side, with the content taking the
 * remaining width. No LocalAdminMenuCallback is provided here, so content screens show no menu
 * button.
 */
@Composable
private fun TwoPaneDashboard(
    tabs: List<AdminTab>,
    selected: AdminTab,
    profileSelected: Boolean,
    onSelect: (AdminTab) -> Unit,
    onProfile: () -> Unit,
    onLogout: () -> Unit,
    content: @Composable () -> Unit,
    expanded: Boolean,
) {
    // The status-bar padding applies to the whole row, so the list and the content both start
    // below the status bar.
    Row(
        Modifier.fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .statusBarsPadding(),
    ) {
        Surface(
            modifier = Modifier.width(if (expanded) 320.dp else 280.dp).fillMaxHeight(),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Column(Modifier.fillMaxHeight()) {
                DrawerHeader()
                // Only the tab list scrolls. Its weight keeps the profile and logout actions
                // anchored at the bottom even when tabs such as the superadmin's eight exceed the
                // height.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    tabs.forEach { tab ->
                        val isSelected = !profileSelected && selected == tab
                        // There is no drawer to close here, so a click only forwards the tab to
                        // onSelect.
                        val onClick = remember(tab, onSelect) { { onSelect(tab) } }
                        SettingsListItem(tab, isSelected, onClick)
                    }
                }
                HorizontalDivider(Modifier.padding(horizontal = 16.dp))
                BottomListAction(
                    icon = Icons.Default.AccountCircle,
                    label = stringResource(Res.string.profile_menu_item),
                    selected = profileSelected,
                    onClick = onProfile,
                )
                BottomListAction(
                    icon = Icons.AutoMirrored.Filled.Logout,
                    label = stringResource(Res.string.login_logout),
                    selected = false,
                    onClick = onLogout,
                )
            }
        }
        VerticalDivider()
        Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

/**
 * Styled like SettingsListItem, with a secondaryContainer highlight when selected and transparent
 * otherwise, but it shows only an icon and a label.
 */
@Composable
private fun BottomListAction(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val containerColor = if (selected) {
        colors.secondaryContainer
    } else {
        Color.Transparent
    }
    val contentColor = if (selected) {
        colors.onSecondaryContainer
    } else {
        colors.onSurface
    }
    Surface(
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        shape = RoundedCornerShape(16.dp),
        color = containerColor,
        contentColor = contentColor,
    ) {
        // The ListItem's own container is made transparent so the surrounding Surface's colour and
        // rounded shape show through. Otherwise the ListItem's default background would cover the
        // selection highlight.
        ListItem(
            headlineContent = { Text(label) },
            leadingContent = { Icon(icon, contentDescription = null) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
    }
}

/**
 * A two-line list row for a tab, showing its label with its description below. The surrounding
 * Surface carries the click, the rounded shape and the selection colours.
 */
@Composable
private fun SettingsListItem(tab: AdminTab, selected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val containerColor = if (selected) {
        colors.secondaryContainer
    } else {
        Color.Transparent
    }
    val contentColor = if (selected) {
        colors.onSecondaryContainer
    } else {
        colors.onSurface
    }
    Surface(
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        shape = RoundedCornerShape(16.dp),
        color = containerColor,
        contentColor = contentColor,
    ) {
        ListItem(
            headlineContent = { Text(stringResource(tab.labelRes)) },
            supportingContent = {
                Text(
                    text = stringResource(tab.descriptionRes),
                    style = MaterialTheme.typography.bodySmall,
                )
            },
            leadingContent = { Icon(tab.icon, contentDescription = null) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
    }
}

/**
 * Emits three siblings into the caller's column: the title row with the bell, a divider and a
 * spacer. It does this in both the drawer sheet and the two-pane list.
 */
@Composable
private fun DrawerHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 28.dp, end = 8.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Res.string.app_title),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.weight(1f),
        )
        NotificationBellIcon()
    }
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
    Spacer(Modifier.height(8.dp))
}

/**
 * A placeholder screen. Its top bar includes AdminMenuIcon so the drawer stays reachable in the
 * compact layout. The label appears both as the bar title and as the centred headline above the
 * notice text.
 */
@Composable
internal fun ComingSoonScreen(tabLabel: String) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tabLabel) },
                navigationIcon = { AdminMenuIcon() },
                colors = amsTopAppBarColors(),
            )
        },
    ) { padding ->
        Box(
            Modifier.fillMaxSize().padding(padding).padding(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(tabLabel, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
                Text(
                    text = stringResource(Res.string.dashboard_coming_soon),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
