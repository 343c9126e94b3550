/*
 * Two screens backed by the feeds API. FeedsScreen loads the feeds and the subcategory rules under
 * one refresh counter and one error state. It keeps one nullable state for each pending edit or
 * delete and shows the matching dialog while that state is set. Every save and delete is given a
 * callback that increments the counter. MedicinesScreen loads the medicine list once and shows a
 * read-only dialog for the row whose info button set its state.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import alsarix.admin.network.MedicineSummaryDto
import alsarix.admin.network.StableFeedDto
import alsarix.admin.network.StableSubcategoryRuleDto
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource

/** The user's stable feeds, and the subcategory rules below them; each edited or deleted in place. */
@Composable
fun FeedsScreen(services: AdminServices) {
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    // Both lists take the same counter as their key and share one error state, so a failure in
    // either appears in the same ErrorText.
    val feeds = loadedList(refresh.value, error) { services.feeds.feeds() }
    val rules = loadedList(refresh.value, error) { services.feeds.rules() }
    val editing = remember { mutableStateOf<StableFeedDto?>(null) }
    val deleteConfirm = remember { mutableStateOf<StableFeedDto?>(null) }
    val editingRule = remember { mutableStateOf<StableSubcategoryRuleDto?>(null) }
    val deletingRule = remember { mutableStateOf<StableSubcategoryRuleDto?>(null) }
    // Wraps a suspend call in launchSave with the shared error state and the refresh increment, so
    // each dialog only supplies its API call. call is passed by name because it comes after the
    // positional increment lambda.
    val save = { call: suspend () -> Unit -> scope.launchSave(error, { refresh.value++ }, call = call) }
    AdminScaffold(stringResource(Res.string.tab_feeds)) {
        ErrorText(error.value)
        LazyColumn {
            val list = feeds.value
            val row = MyFeedsTabItemContent(list, editing, deleteConfirm)
            // The key function takes Any?, hence the cast. The !! below depends on it returning a
            // non-null id for every index of list.
            val key = MyFeedsTabKeyOf({ (it as StableFeedDto).id }, list)
            items(list.size, key = { key(it)!! }, contentType = MyFeedsTabTypeOf(MyFeedsTabNoContentType, list)) {
                row(this, it, currentComposer, 0)
            }
            // The rules heading and the rule cards are items of the same LazyColumn as the feeds,
            // so everything scrolls as one list.
            item { Text(stringResource(Res.string.feeds_rules), style = MaterialTheme.typography.titleMedium) }
            items(rules.value, key = { it.id }) { r ->
                ItemCard(r.subcategory, "${r.maxDailyKg} kg") {
                    // remember(r) keeps one click object per rule and rebuilds it only when that
                    // rule changes.
                    ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = remember(r) { EditRuleAction(r, editingRule) })
                    ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = remember(r) { DeleteRuleAction(r, deletingRule) })
                }
            }
        }
    }
    editing.value?.let { f ->
        val fields = listOf(
            stringResource(Res.string.stable_name) to f.name,
            stringResource(Res.string.field_subcategory) to f.subcategory,
            stringResource(Res.string.field_daily_kg) to f.dailyKg.toString(),
        )
        // The edited values are destructured in the order of fields: name, subcategory, daily kg.
        EditDialog(f.name, fields, { (name, sub, kg) ->
            editing.value = null
            save { services.feeds.updateFeed(f.copy(name = name, subcategory = sub, dailyKg = kg.toDoubleOrNull() ?: f.dailyKg)) }
        }, { editing.value = null })
    }
    editingRule.value?.let { r ->
        val fields = listOf(
            stringResource(Res.string.field_subcategory) to r.subcategory,
            stringResource(Res.string.field_max_daily_kg) to r.maxDailyKg.toString(),
        )
        EditDialog(r.subcategory, fields, { (sub, kg) ->
            editingRule.value = null
            // The same fallback applies here: an unparseable max daily kg keeps the rule's current
            // limit.
            save { services.feeds.updateRule(r.copy(subcategory = sub, maxDailyKg = kg.toDoubleOrNull() ?: r.maxDailyKg)) }
        }, { editingRule.value = null })
    }
    // Each ConfirmDelete gets the pending-item state, the shared error, the delete call by id, and
    // a follow-up that increments refresh.
    ConfirmDelete(deleteConfirm, error, { services.feeds.deleteFeed(it.id) }) { refresh.value++ }
    ConfirmDelete(deletingRule, error, { services.feeds.deleteRule(it.id) }) { refresh.value++ }
}

/** The medicine register; a row's info button shows the medicine's details. */
@Composable
fun MedicinesScreen(services: AdminServices) {
    val error = remember { mutableStateOf<String?>(null) }
    // Unit as the key means the list is loaded for the screen's lifetime and never refreshed.
    val medicines = loadedList(Unit, error) { services.feeds.medicines() }
    val info = remember { mutableStateOf<MedicineSummaryDto?>(null) }
    // Remembered so one click object survives recompositions. It only sets info, which opens the
    // dialog below.
    val onInfo = remember { MedicineInfoClick { info.value = it } }
    AdminScaffold(stringResource(Res.string.tab_medicines)) {
        ErrorText(error.value)
        LazyColumn {
            items(medicines.value, key = { it.id }) { m ->
                ItemCard(m.name, m.activeIngredient) { ActionIcon(Icons.Default.Info, Res.string.action_detail) { onInfo(m) } }
            }
        }
    }
    info.value?.let { m ->
        val fields = listOf(
            stringResource(Res.string.field_ingredient) to m.activeIngredient,
            stringResource(Res.string.field_withdrawal) to m.withdrawalDays.toString(),
            stringResource(Res.string.field_notes) to m.notes,
        )
        // null in place of the save callback, so the only action is closing, which clears info.
        EditDialog(m.name, fields, null, { info.value = null })
    }
}
