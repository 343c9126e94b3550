/*
 * Lists all users and replaces the list with one user's per-stable access once a row is tapped.
 * The access view loads every stable and the user's grants, indexed by stable id. It hands both,
 * plus a set of busy ids, to StableAccessItemContent for each row. Load and action failures in
 * that view share one action error shown below the list, and the back arrow clears the selection.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import alsarix.admin.network.StableAccessGrantDto
import alsarix.admin.network.UserSummary
import alsarix.admin.ui.ActionIcon
import alsarix.admin.ui.AdminScaffold
import alsarix.admin.ui.ErrorText
import alsarix.admin.ui.ItemCard
import alsarix.admin.ui.loadedList
import org.jetbrains.compose.resources.stringResource

/** The superadmin's users; a selected user's access to every stable is shown and changed in place. */
@Composable
fun UsersScreen(services: AdminServices) {
    val error = remember { mutableStateOf<String?>(null) }
    // The key is the constant Unit, so it never changes while this screen stays composed.
    val users = loadedList(Unit, error) { services.admin.users() }
    val selected = remember { mutableStateOf<UserSummary?>(null) }
    AdminScaffold(stringResource(Res.string.tab_users)) {
        // The users-list error is drawn before the selection check, so it stays visible above the
        // access view too.
        ErrorText(error.value)
        val user = selected.value
        if (user != null) {
            // Returning skips the users list while a user is open.
            StableAccessList(services, user) { selected.value = null }
            return@AdminScaffold
        }
        LazyColumn {
            items(users.value) { u ->
                ItemCard("${u.name} ${u.surname}", "${u.email} · ${u.status}", onClick = { selected.value = u })
            }
        }
    }
}

@Composable
private fun ColumnScope.StableAccessList(services: AdminServices, user: UserSummary, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val errorGeneric = stringResource(Res.string.error_generic)
    val ownerSelfLabel = stringResource(Res.string.owner_self)
    val actionError = remember { mutableStateOf<String?>(null) }
    // The call takes no argument, but the key is the user id, so the key changes whenever another
    // user is opened.
    val stables = loadedList(user.id, actionError) { services.admin.stables() }
    val grants = remember { mutableStateOf(emptyMap<String, StableAccessGrantDto>()) }
    val busyIds = remember { mutableStateOf(emptySet<String>()) }
    LaunchedEffect(user.id) {
        // The map lets each row find its grant by stable id. associateBy keeps the last grant when
        // two share a stable id.
        runCatching { grants.value = services.admin.grants(user.id).associateBy { it.stableId } }
            .onFailure { actionError.value = it.message ?: errorGeneric }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        ActionIcon(Icons.AutoMirrored.Filled.ArrowBack, Res.string.button_back, onClick = onBack)
        Text("${user.name} ${user.surname}", style = MaterialTheme.typography.titleMedium)
    }
    LazyColumn(Modifier.weight(1f)) {
        val list = stables.value
        val row = StableAccessItemContent(
            list, user, grants, busyIds, scope, services.admin, errorGeneric, ownerSelfLabel, actionError, stables,
        )
        // Rows have no key, so they are identified by position.
        items(list.size) { row(this, it) }
    }
    ErrorText(actionError.value)
}
