/*
 * Renders one row of a lazy handover list in which each animal shows a checkbox reflecting its
 * membership in selectedIds. The index is resolved to an AnimalDto, and the busy and enabled flags
 * come from the shared busyId holder. A remembered AnimalCheckAction is passed to AnimalPickRow as
 * the checkbox callback.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

internal class HandoverPickAnimalsItemContent(
    private val items: List<Any?>,
    private val selectedIds: Set<String>,
    private val operations: List<Any?>,
    private val isPending: Boolean,
    private val scope: CoroutineScope,
    private val api: VariationApi,
    private val stableId: String,
    private val variation: VariationDto,
    private val onVariationChanged: Function1<VariationDto, Unit>,
    private val unknownErr: String,
    private val busyId: MutableState<String?>,
    private val actionError: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The same cast rule applies: a non-AnimalDto element throws ClassCastException.
        val animal = items[index] as AnimalDto
        // This is a membership test by id: with selectedIds {"a1"}, the row for "a1" is checked
        // and all others are not.
        val isChecked = selectedIds.contains(animal.id)
        val modifier = with(itemScope) { Modifier.animateItem() }
        val isBusy = busyId.value == animal.id
        // Every row, including those that are not busy, has canAct false while any id is set in
        // busyId.
        val canAct = busyId.value == null
        // isChecked is a key, so toggling the selection builds a new action carrying the new
        // checked state instead of reusing a stale one.
        val onCheckedChange = remember(
            isPending,
            scope,
            api,
            stableId,
            variation,
            onVariationChanged,
            unknownErr,
            animal,
            isChecked,
        ) {
            AnimalCheckAction(
                animal = animal,
                isChecked = isChecked,
                isPending = isPending,
                scope = scope,
                busyId = busyId,
                api = api,
                stableId = stableId,
                variation = variation,
                onVariationChanged = onVariationChanged,
                unknownErr = unknownErr,
                actionError = actionError,
            )
        }
        AnimalPickRow(
            animal,
            operations = operations,
            checked = isChecked,
            isBusy = isBusy,
            canAct = canAct,
            showCheckbox = true,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
        )
    }
}
