package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.UntaggedCountItem
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The variation with [animalId] joined to it or taken out; a joining death-removal animal died. */
private fun VariationDto.withAnimal(animalId: String, join: Boolean, died: Boolean = false) = copy(
    animalIds = animalIds - animalId + listOfNotNull(animalId.takeIf { join }),
    deadAnimalIds = deadAnimalIds - animalId + listOfNotNull(animalId.takeIf { join && died }),
)

/** Saves [next] and hands the stored variation on; [busy] brackets the request, [fail] takes its error. */
private fun updateVariation(
    scope: CoroutineScope,
    api: VariationApi,
    stableId: String,
    next: VariationDto,
    onVariationChanged: (VariationDto) -> Unit,
    unknownErr: String,
    busy: (Boolean) -> Unit,
    fail: (String) -> Unit,
) {
    // busy(true) is set before launching, so the row shows busy at once. The finally block clears
    // it whether the save succeeds or fails.
    busy(true)
    scope.launch {
        try {
            // The variation returned by the server is passed on, not next, so the caller holds
            // what was actually stored.
            onVariationChanged(api.update(stableId, next))
        } catch (e: Exception) {
            fail(e.message ?: unknownErr)
        } finally {
            busy(false)
        }
    }
}

/**
 * Adds or removes one animal in a pending variation: [checked] is the animal's state when its row
 * was drawn, so a checked animal leaves and an unchecked one joins.
 */
internal fun toggle(
    isPending: Boolean,
    scope: CoroutineScope,
    busyId: MutableState<String?>,
    api: VariationApi,
    stableId: String,
    variation: VariationDto,
    onVariationChanged: (VariationDto) -> Unit,
    unknownErr: String,
    actionError: MutableState<String?>,
    animalId: String,
    checked: Boolean,
) {
    // Only a pending variation changes. For any other, a tap sends no request and leaves the
    // action error as it was.
    if (!isPending) return
    actionError.value = null
    // Because a checked row means the animal is in, !checked takes it out. For example, ids [a, b]
    // become [b] when a is toggled while checked, and [a, b, c] when c is toggled while unchecked.
    // withAnimal removes the id before adding it, so it is never listed twice.
    updateVariation(
        scope, api, stableId, variation.withAnimal(animalId, !checked), onVariationChanged, unknownErr,
        { busyId.value = if (it) animalId else null },
        { actionError.value = it },
    )
}

/** As [toggle], for removals: an animal joining a death removal is also recorded as dead. */
internal fun toggleAnimal(
    isPending: Boolean,
    scope: CoroutineScope,
    busyId: MutableState<String>,
    api: VariationApi,
    stableId: String,
    variation: VariationDto,
    isDeathRemoval: Boolean,
    onVariationChanged: (VariationDto) -> Unit,
    unknownErr: String,
    actionError: MutableState<String>,
    animalId: String,
    checked: Boolean,
) {
    if (!isPending) return
    // These states use an empty string instead of null to mean no error and no busy row.
    actionError.value = ""
    // Leaving always drops the id from deadAnimalIds. Joining marks the animal dead only when
    // isDeathRemoval is true.
    updateVariation(
        scope, api, stableId, variation.withAnimal(animalId, !checked, isDeathRemoval), onVariationChanged, unknownErr,
        { busyId.value = if (it) animalId else "" },
        { actionError.value = it },
    )
}

/** Stores an addition's untagged animal counts. */
internal fun saveUntagged(
    scope: CoroutineScope,
    busyId: MutableState<String>,
    api: VariationApi,
    stableId: String,
    variation: VariationDto,
    onVariationChanged: (VariationDto) -> Unit,
    unknownErr: String,
    actionError: MutableState<String>,
    counts: List<UntaggedCountItem>,
) {
    actionError.value = ""
    // The busy key is the variation's id rather than an animal's, since the counts belong to the
    // whole variation.
    updateVariation(
        scope, api, stableId, variation.copy(untaggedCounts = counts), onVariationChanged, unknownErr,
        { busyId.value = if (it) variation.id else "" },
        { actionError.value = it },
    )
}

/** One page of variations under the filters; the subtype filter applies to its own type only. */
internal suspend fun VariationApi.page(
    stableId: String,
    page: Int,
    pageSize: Int,
    type: VariationType,
    status: VariationStatus,
    addition: AdditionSubType,
    removal: RemovalSubType,
): List<VariationDto> {
    // A subtype filter applies only to its own type. For any other type it is sent as null, so a
    // leftover subtype cannot narrow the list.
    val subType = when (type) {
        VariationType.Addition -> addition.apiValue
        VariationType.Removal -> removal.apiValue
        else -> null
    }
    return list(stableId, page, pageSize, type.apiValue, status.apiValue, subType)
}

/** Loads the first page under the current filters, and whether any variation is still pending. */
suspend fun reload(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    pageIndex: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    api: VariationApi,
    stableId: String,
    pageSize: Int,
    typeFilter: MutableState<VariationType>,
    statusFilter: MutableState<VariationStatus>,
    additionSubFilter: MutableState<AdditionSubType>,
    removalSubFilter: MutableState<RemovalSubType>,
    variations: MutableState<List<VariationDto>>,
    unknownErrorText: String,
    hasActiveVariation: MutableState<Boolean?>,
) {
    loading.value = true
    error.value = null
    try {
        val first = api.page(
            stableId, 0, pageSize, typeFilter.value, statusFilter.value, additionSubFilter.value, removalSubFilter.value,
        )
        variations.value = first
        pageIndex.value = 0
        hasMore.value = first.size == pageSize
        // This asks for one pending variation of any type, ignoring the filters. A page of size 1
        // is enough to tell none from some.
        hasActiveVariation.value = api.list(stableId, 0, 1, status = VariationStatus.Pending.apiValue).isNotEmpty()
    } catch (e: Exception) {
        // Cancellation sets no error text.
        if (e !is CancellationException) error.value = e.message ?: unknownErrorText
    } finally {
        loading.value = false
    }
}
