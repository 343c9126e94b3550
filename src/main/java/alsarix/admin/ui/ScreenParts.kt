package alsarix.admin.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** A dashboard screen: its top bar with the drawer button, a snackbar host, and a column body. */
@Composable
fun AdminScaffold(
    title: String,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    navigationIcon: @Composable () -> Unit = { AdminMenuIcon() },
    content: @Composable ColumnScope.() -> Unit,
) {
    Scaffold(
        topBar = { TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, colors = amsTopAppBarColors()) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding), content = content)
    }
}

@Composable
fun ErrorText(text: String?) {
    if (text != null) Text(text, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(12.dp))
}

/** A list loaded by [load] at first and whenever [key] changes; a failure's text goes to [error]. */
@Composable
fun <T> loadedList(key: Any?, error: MutableState<String?>, load: suspend () -> List<T>): MutableState<List<T>> {
    val items = remember { mutableStateOf(emptyList<T>()) }
    LaunchedEffect(key) {
        error.value = null
        runCatching { load() }.onSuccess { items.value = it }.onFailure { if (it !is CancellationException) error.value = it.message ?: "" }
    }
    return items
}

/** Runs [call], then [done]; a failure's text (or [fallback]) goes to [error]. */
fun CoroutineScope.launchSave(error: MutableState<String?>, done: () -> Unit, fallback: String = "", call: suspend () -> Unit) =
    launch { runCatching { call() }.onSuccess { done() }.onFailure { error.value = it.message ?: fallback } }

/**
 * While [pending] holds an item, the shared confirm dialog: confirming deletes it through [delete]
 * and then hands it to [done]; a failure's text goes to [error].
 */
@Composable
fun <T> ConfirmDelete(pending: MutableState<T?>, error: MutableState<String?>, delete: suspend (T) -> Unit, done: (T) -> Unit) {
    val scope = rememberCoroutineScope()
    val item = pending.value ?: return
    ConfirmDialog(
        onConfirm = {
            pending.value = null
            scope.launchSave(error, { done(item) }) { delete(item) }
        },
        onDismiss = { pending.value = null },
    )
}

/** One chip per option; the selected one is [state]'s value. */
@Composable
fun <T : FilterOption> FilterChips(options: List<T>, state: MutableState<T>) {
    options.forEach { option ->
        FilterChip(
            selected = state.value == option,
            onClick = { state.value = option },
            label = { Text(stringResource(option.labelRes)) },
            modifier = Modifier.padding(end = 4.dp),
        )
    }
}

/** The label of the option whose backend value is [value], else the value itself. */
@Composable
fun labelOf(options: List<FilterOption>, value: String): String =
    options.firstOrNull { it.apiValue == value }?.let { stringResource(it.labelRes) } ?: value

/** Appends page [pageIndex] + 1 from [fetch] to [list]; [hasMore] stays while pages come back full. */
fun <T> CoroutineScope.loadNextPage(
    list: MutableState<List<T>>,
    pageIndex: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    pageSize: Int,
    error: MutableState<String?>,
    fetch: suspend (Int) -> List<T>,
) {
    launch {
        runCatching { fetch(pageIndex.value + 1) }.onSuccess {
            list.value += it
            pageIndex.value++
            hasMore.value = it.size == pageSize
        }.onFailure { if (it !is CancellationException) error.value = it.message ?: "" }
    }
}
