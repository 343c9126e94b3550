/*
 * Three tabs over the registry API for one stable. AnimalsTab loads animals and operations, both
 * keyed on the stable id, and keeps only a local selection. CensusTab lists operations and then,
 * in the same LazyColumn, the census rows of the selected operation, whose key combines that
 * selection with a refresh counter. BirthsTab lists births under a refresh counter. The census and
 * birth deletes go through ConfirmDelete and increment their tab's counter.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.BirthRegistrationSummaryDto
import alsarix.admin.network.CensusDto
import alsarix.admin.network.OperationDto
import alsarix.admin.network.StableDto
import alsarix.admin.ui.*
import org.jetbrains.compose.resources.stringResource

/** The stable's animals, each with its operation; a click selects one. */
@Composable
internal fun AnimalsTab(services: AdminServices, stable: StableDto) {
    val error = remember { mutableStateOf<String?>(null) }
    // Both loads share the error state and are keyed on stable.id with no refresh counter, since
    // this tab makes no changes.
    val animals = loadedList(stable.id, error) { services.registry.animals(stable.id) }
    val operations = loadedList(stable.id, error) { services.registry.operations(stable.id) }
    val selected = remember { mutableStateOf<AnimalDto?>(null) }
    Column {
        ErrorText(error.value)
        LazyColumn {
            val list = animals.value
            // The row builder receives the operations list together with the animals and the
            // selection state.
            val row = AnimalsRegistryItem(list, operations.value, selected)
            val key = AnimalsItemKey({ (it as AnimalDto).id }, list)
            // The !! expects an id for every index of list.
            items(list.size, key = { key(it)!! }, contentType = AnimalsContentType(AnimalsNoContentType, list)) { row.invoke(this, it) }
        }
    }
}

/** The stable's operations; the selected one's census rows, each with a detail and a delete. */
@Composable
internal fun CensusTab(services: AdminServices, stable: StableDto) {
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    val selectedOp = remember { mutableStateOf<OperationDto?>(null) }
    // Keyed on stable.id only, so deleting census rows leaves this list's key unchanged.
    val operations = loadedList(stable.id, error) { services.registry.operations(stable.id) }
    // The key pairs the selected operation with the counter. With no operation selected, the
    // lambda returns an empty list without calling the API.
    val census = loadedList(selectedOp.value to refresh.value, error) {
        selectedOp.value?.let { services.registry.census(stable.id, it.id) } ?: emptyList()
    }
    val detailFor = remember { mutableStateOf<CensusDto?>(null) }
    val pendingDelete = remember { mutableStateOf<CensusDto?>(null) }
    Column {
        ErrorText(error.value)
        LazyColumn {
            val ops = operations.value
            // Rows are keyed by operation id. OperationsListDefaultContentType returns null for
            // every item, so no content type is set.
            items(ops.size, key = OperationsListKey({ it.id }, ops), contentType = OperationsListContentType(OperationsListDefaultContentType, ops)) {
                val op = ops[it]
                // A card is highlighted when its id equals the selected operation's id.
                // remember(op) keeps one select action per operation.
                ItemCard(op.name, op.code, selectedOp.value?.id == op.id, remember(op) { OperationSelectAction({ o -> selectedOp.value = o }, op) })
            }
            val list = census.value
            // Gives the census rows a lookup from operation id to operation.
            val row = CensusListItem(list, ops.associateBy { it.id }, detailFor, pendingDelete)
            items(list.size, key = CensusItemKey({ it.id }, list), contentType = CensusItemContentType(CensusItemContentTypeFallback, list)) {
                row(this, it)
            }
        }
    }
    detailFor.value?.let { c ->
        val fields = listOf(
            stringResource(Res.string.field_date) to c.date,
            stringResource(Res.string.field_head_count) to c.headCount.toString(),
            stringResource(Res.string.field_notes) to c.notes,
        )
        // The null save callback makes this a view-only dialog; dismissing it clears detailFor.
        EditDialog(stringResource(Res.string.stable_tab_census), fields, null, { detailFor.value = null })
    }
    ConfirmDelete(pendingDelete, error, { services.registry.deleteCensus(stable.id, it.id) }) { refresh.value++ }
}

/** The stable's birth registrations: a click selects or clears, delete asks first. */
@Composable
internal fun BirthsTab(services: AdminServices, stable: StableDto) {
    val error = remember { mutableStateOf<String?>(null) }
    val refresh = remember { mutableStateOf(0) }
    // Keyed on the counter alone, which the delete follow-up increments.
    val births = loadedList(refresh.value, error) { services.registry.births(stable.id) }
    val selectedId = remember { mutableStateOf<String?>(null) }
    val deleting = remember { mutableStateOf<BirthRegistrationSummaryDto?>(null) }
    Column {
        ErrorText(error.value)
        LazyColumn {
            val list = births.value
            val row = BirthsListItem(list, selectedId, deleting)
            val key = BirthsItemKey({ (it as BirthRegistrationSummaryDto).id }, list)
            // The !! expects the key function to return an id for every index.
            items(list.size, key = { key(it)!! }, contentType = BirthsContentType(BirthsNoContentType, list)) { row.invoke(this, it) }
        }
    }
    // Only the counter changes after a delete; selectedId is left as it was.
    ConfirmDelete(deleting, error, { services.registry.deleteBirth(stable.id, it.id) }) { refresh.value++ }
}
