/*
 * Shows a stable's variations as a paged list filtered by type, by status and, for additions and
 * removals, by a sub-type. Rows have delete confirmation, and a detail pane shows the selected
 * variation. Additions show their pending animal entries and untagged counts. Handovers and
 * removals show the animals in the variation and, while pending, every stable animal to pick from.
 * Changes made in the pane come back through onVariationChanged, which updates both the selection
 * and the list entry. Entry edits and deletes reload only the entries, through a counter.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.PendingAnimalEntryDto
import alsarix.admin.network.StableDto
import alsarix.admin.network.UntaggedCountItem
import alsarix.admin.network.VariationDto
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource

/**
 * The page size for this tab and the tagging tab, passed both to each reload and to each load-more
 * call.
 */
internal const val PAGE_SIZE = 4

/** The stable's variations under four filters, paged; the selected one's details below the list. */
@Composable
internal fun VariationsTab(services: AdminServices, stable: StableDto) {
    val scope = rememberCoroutineScope()
    val unknownErr = stringResource(Res.string.error_generic)
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val pageIndex = remember { mutableStateOf(0) }
    val hasMore = remember { mutableStateOf(false) }
    // Starts null, and the banner below shows only for true, so null and false both hide it.
    val hasActiveVariation = remember { mutableStateOf<Boolean?>(null) }
    val typeFilter = remember { mutableStateOf(VariationType.All) }
    val statusFilter = remember { mutableStateOf(VariationStatus.All) }
    val additionSubFilter = remember { mutableStateOf(AdditionSubType.All) }
    val removalSubFilter = remember { mutableStateOf(RemovalSubType.All) }
    val variations = remember { mutableStateOf(emptyList<VariationDto>()) }
    val refresh = remember { mutableStateOf(0) }
    val selected = remember { mutableStateOf<VariationDto?>(null) }
    val deleteConfirm = remember { mutableStateOf<VariationDto?>(null) }
    // Any of the four filters or the refresh counter restarts the reload, cancelling one still in
    // progress.
    LaunchedEffect(typeFilter.value, statusFilter.value, additionSubFilter.value, removalSubFilter.value, refresh.value) {
        VariationsTabReload(
            loading, error, pageIndex, hasMore, services.variations, stable.id, PAGE_SIZE, typeFilter, statusFilter,
            additionSubFilter, removalSubFilter, variations, unknownErr, hasActiveVariation,
        )
    }
    // The page call reads the filter states when it runs, so each click fetches with the filters
    // chosen at that moment.
    val loadMore: () -> Unit = {
        scope.loadNextPage(variations, pageIndex, hasMore, PAGE_SIZE, error) {
            services.variations.page(
                stable.id, it, PAGE_SIZE, typeFilter.value, statusFilter.value, additionSubFilter.value, removalSubFilter.value,
            )
        }
    }
    Column {
        FlowRow {
            FilterChips(VariationType.entries, typeFilter)
            FilterChips(VariationStatus.entries, statusFilter)
            // Sub-type chips appear only when the type filter is the matching type.
            if (typeFilter.value == VariationType.Addition) FilterChips(AdditionSubType.entries, additionSubFilter)
            if (typeFilter.value == VariationType.Removal) FilterChips(RemovalSubType.entries, removalSubFilter)
        }
        if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        ErrorText(error.value)
        if (hasActiveVariation.value == true) Text(stringResource(Res.string.variation_active), color = MaterialTheme.colorScheme.tertiary)
        LazyColumn(Modifier.weight(1f)) {
            items(variations.value, key = { it.id }) { v ->
                val title = "${labelOf(VariationType.entries, v.type)} · ${v.date}"
                // Sub-type labels are looked up in both sub-type lists joined, so one lookup
                // covers additions and removals.
                val sub = labelOf(AdditionSubType.entries + RemovalSubType.entries, v.subType)
                ItemCard(title, "$sub · ${labelOf(VariationStatus.entries, v.status)}", selected.value?.id == v.id, {
                    SelectAdditionToggle(selected.value, v, selected)
                }) {
                    ActionIcon(Icons.Default.Delete, Res.string.action_delete) { DeleteConfirmSet(v, deleteConfirm) }
                }
            }
            if (hasMore.value) item { TextButton(loadMore) { Text(stringResource(Res.string.button_load_more)) } }
        }
        selected.value?.let { v ->
            HorizontalDivider()
            // Replaces by id, e.g. an update to variation 7 swaps only the entry with id 7 and
            // keeps its position. The selection takes the same new copy, so the card and the
            // detail agree.
            val onVariationChanged = remember { { u: VariationDto -> selected.value = u; variations.value = variations.value.map { if (it.id == u.id) u else it } } }
            // The detail takes weight 1 next to the list's weight 1, splitting the remaining
            // height equally.
            VariationDetail(services, stable, v, onVariationChanged, Modifier.weight(1f))
        }
    }
    // After a successful delete, the selection is dropped if it was the deleted variation, and the
    // refresh bump restarts the reload.
    ConfirmDelete(deleteConfirm, error, { services.variations.delete(stable.id, it.id) }) {
        if (selected.value?.id == it.id) selected.value = null
        refresh.value++
    }
}

/** An addition's entries and untagged counts, or the animals of a handover or removal. */
@Composable
private fun VariationDetail(
    services: AdminServices,
    stable: StableDto,
    v: VariationDto,
    onVariationChanged: (VariationDto) -> Unit,
    modifier: Modifier,
) {
    val scope = rememberCoroutineScope()
    val unknownErr = stringResource(Res.string.error_generic)
    // Compared with the Pending filter's API value. The result gates the counts button, the pick
    // sections and the removal toggle, and it is passed to the row contents.
    val isPending = v.status == VariationStatus.Pending.apiValue
    val error = remember { mutableStateOf<String?>(null) }
    val animals = loadedList(stable.id, error) { services.registry.animals(stable.id) }
    val operations = loadedList(stable.id, error) { services.registry.operations(stable.id) }
    val busyId = remember { mutableStateOf<String?>(null) }
    val actionError = remember { mutableStateOf<String?>(null) }
    // An empty string means no animal is busy; otherwise it holds the id of the animal being
    // changed. Rows get both "this row is busy" and "no row is busy" from it, and the counts save
    // also receives it.
    val busy = remember { mutableStateOf("") }
    // An empty string means no error, and the error line turns "" into null so nothing is shown.
    val removalError = remember { mutableStateOf("") }
    val detailAnimal = remember { mutableStateOf<AnimalDto?>(null) }
    val entriesKey = remember { mutableStateOf(0) }
    // Keyed on the variation id and a counter, so entry edits and deletes bump the counter to
    // reload. Non-addition variations get an empty list without calling the server.
    val entries = loadedList(v.id to entriesKey.value, error) {
        if (v.type == VariationType.Addition.apiValue) services.variations.entries(stable.id, v.id) else emptyList()
    }
    val viewing = remember { mutableStateOf<PendingAnimalEntryDto?>(null) }
    val editing = remember { mutableStateOf<PendingAnimalEntryDto?>(null) }
    val deleting = remember { mutableStateOf<PendingAnimalEntryDto?>(null) }
    val editingCounts = remember { mutableStateOf(false) }
    val api = services.variations
    // Keeps the order of the stable's animal list, not of v.animalIds. Ids with no loaded animal
    // are left out.
    val inVariation = animals.value.filter { it.id in v.animalIds }
    val ops = operations.value
    Column(modifier) {
        // Only one error is shown, in this order: the load error, then the action error, then the
        // removal error.
        ErrorText(error.value ?: actionError.value ?: removalError.value.ifEmpty { null })
        LazyColumn {
            when (v.type) {
                VariationType.Addition.apiValue -> {
                    val row = AdditionEntriesItem(entries.value, isPending, viewing, editing, deleting)
                    items(entries.value.size, key = { entries.value[it].id }) { row.invoke(this, it) }
                    item {
                        // joinToString's default separator gives e.g. "cow: 3, sheep: 2", and an
                        // empty list gives an empty subtitle.
                        val counts = v.untaggedCounts.joinToString { "${it.species}: ${it.count}" }
                        ItemCard(stringResource(Res.string.untagged_counts), counts) {
                            if (isPending) TextButton({ editingCounts.value = true }) { Text(stringResource(Res.string.untagged_edit)) }
                        }
                    }
                }
                VariationType.Handover.apiValue -> {
                    val row = HandoverAnimalsItemContent(
                        inVariation, isPending, scope, api, stable.id, v, onVariationChanged, unknownErr, ops, busyId, actionError, detailAnimal,
                    )
                    section(Res.string.variation_animals)
                    // A pending variation's animal appears in both sections of this one
                    // LazyColumn, which rejects duplicate keys. The "in-" and "pick-" prefixes
                    // keep the keys unique.
                    items(inVariation.size, key = HandoverAnimalsItemKey({ "in-${(it as AnimalDto).id}" }, inVariation),
                        contentType = HandoverAnimalsItemContentType({ HandoverAnimalsNoContentType(it!!) }, inVariation)) { row(this, it) }
                    if (isPending) {
                        val all = animals.value
                        val pick = HandoverPickAnimalsItemContent(
                            all, v.animalIds.toSet(), ops, isPending, scope, api, stable.id, v, onVariationChanged, unknownErr, busyId, actionError,
                        )
                        section(Res.string.variation_pick)
                        items(all.size, key = HandoverPickAnimalsItemKey({ "pick-${(it as AnimalDto).id}" }, all),
                            contentType = HandoverPickAnimalsItemContentType({ HandoverAnimalsNoContentType(it!!) }, all)) { pick(this, it) }
                    }
                }
                VariationType.Removal.apiValue -> {
                    val isDeath = v.subType == RemovalSubType.Death.apiValue
                    section(Res.string.variation_animals)
                    // In this section every row is passed as checked. The forced toggle is
                    // supplied only while pending, so a settled removal lists its animals without
                    // one.
                    items(inVariation, key = { "in-${it.id}" }) { a ->
                        AnimalPickRow(
                            a, ops, true, busy.value == a.id, busy.value.isEmpty(), false, NoOpAction,
                            onVariationAction = if (isPending) {
                                ForceToggleAnimal(a, isPending, scope, busy, api, stable.id, v, isDeath, onVariationChanged, unknownErr, removalError)
                            } else null,
                            onShowDetail = ShowDetailAction(a, detailAnimal),
                        )
                    }
                    if (isPending) {
                        section(Res.string.variation_pick)
                        items(animals.value, key = { "pick-${it.id}" }) { a ->
                            val checked = a.id in v.animalIds
                            // Checked reflects membership in the variation as last received, so
                            // after onVariationChanged the row follows the new list.
                            val toggle = ToggleAnimal(a, checked, isPending, scope, busy, api, stable.id, v, isDeath, onVariationChanged, unknownErr, removalError)
                            AnimalPickRow(a, ops, checked, busy.value == a.id, busy.value.isEmpty(), true, toggle)
                        }
                    }
                }
            }
        }
    }
    // The animal view and the entry view below pass a null save callback, unlike the entry editor.
    detailAnimal.value?.let { a ->
        EditDialog(a.tag, animalFields(a), null, { detailAnimal.value = null })
    }
    viewing.value?.let { e -> EditDialog(e.tag, entryFields(e), null, { viewing.value = null }) }
    editing.value?.let { e ->
        EditDialog(e.tag, entryFields(e), { (tag, species, sex, birth) ->
            editing.value = null
            // The saved copy changes the four edited fields, and the entries counter bump is
            // handed to launchSave.
            scope.launchSave(error, { entriesKey.value++ }, unknownErr) {
                api.updateEntry(stable.id, e.copy(tag = tag, species = species, sex = sex, birthDate = birth))
            }
        }, { editing.value = null })
    }
    // Deleting an entry also bumps the entries counter.
    ConfirmDelete(deleting, error, { api.deleteEntry(stable.id, it) }) { entriesKey.value++ }
    if (editingCounts.value) {
        val save = SaveUntaggedCallback(scope, busy, api, stable.id, v, onVariationChanged, unknownErr, removalError)
        EditDialog(stringResource(Res.string.untagged_counts), v.untaggedCounts.map { it.species to it.count.toString() }, { values ->
            editingCounts.value = false
            // Zip pairs each old count with the edited text by position. Text that is not an
            // integer keeps the old count, e.g. if a species had 3, "5" gives 5 while "five" or ""
            // keeps 3. Species names are never changed here.
            save(v.untaggedCounts.zip(values) { c, n -> UntaggedCountItem(c.species, n.toIntOrNull() ?: c.count) })
        }, { editingCounts.value = false })
    }
}

/**
 * Adds a single label item, so the heading scrolls with the rows that follow it.
 */
private fun LazyListScope.section(title: org.jetbrains.compose.resources.StringResource) = item {
    Text(stringResource(title), style = MaterialTheme.typography.labelLarge)
}

/**
 * The save lambda destructures these fields in this order: tag, species, sex, birth date.
 */
@Composable
private fun entryFields(e: PendingAnimalEntryDto) = listOf(
    stringResource(Res.string.field_tag) to e.tag,
    stringResource(Res.string.field_species) to e.species,
    stringResource(Res.string.field_sex) to e.sex,
    stringResource(Res.string.field_birth_date) to e.birthDate,
)

/**
 * The same first four fields as entryFields plus the owner, for the read-only animal view.
 */
@Composable
private fun animalFields(a: AnimalDto) = listOf(
    stringResource(Res.string.field_tag) to a.tag,
    stringResource(Res.string.field_species) to a.species,
    stringResource(Res.string.field_sex) to a.sex,
    stringResource(Res.string.field_birth_date) to a.birthDate,
    stringResource(Res.string.field_owner) to a.owner,
)
