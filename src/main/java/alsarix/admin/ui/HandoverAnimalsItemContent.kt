/*
 * Renders one row of a lazy handover list in which every animal appears already checked and has no
 * checkbox. The list index is resolved to an AnimalDto, and the busy and enabled flags come from
 * the shared busyId holder. Remembered callback objects are then handed to AnimalPickRow. The
 * variation callback exists only while isPending is true; otherwise the row receives null.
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

internal class HandoverAnimalsItemContent(
    private val items: List<Any?>,
    private val isPending: Boolean,
    private val scope: CoroutineScope,
    private val api: VariationApi,
    private val stableId: String,
    private val variation: VariationDto,
    private val onVariationChanged: Function1<VariationDto, Unit>,
    private val unknownErr: String,
    private val operations: List<Any?>,
    private val busyId: MutableState<String?>,
    private val actionError: MutableState<String?>,
    private val detailAnimal: MutableState<AnimalDto?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException if the element at this index is anything other than
        // an AnimalDto.
        val animal = items[index] as AnimalDto
        val modifier = with(itemScope) { Modifier.animateItem() }
        // Reading busyId.value here makes the item recompose when the shared holder changes. With
        // busyId set to "a1", only the row for id "a1" is busy, and every row has canAct false.
        val isBusy = busyId.value == animal.id
        val canAct = busyId.value == null
        val onVariationAction = if (isPending) {
            // The action is rebuilt whenever any key changes, such as a new variation or animal.
            // busyId and actionError are not keys because the holders themselves are passed, not
            // their current values.
            remember(
                isPending,
                scope,
                api,
                stableId,
                variation,
                onVariationChanged,
                unknownErr,
                animal,
            ) {
                AnimalVariationAction(
                    animal = animal,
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
        } else {
            null
        }
        // This is remembered without keys, so the same instance survives every recomposition of
        // the item.
        val onCheckedChange = remember {
            NoOpAction
        }
        val onShowDetail = remember(animal) {
            ShowDetailAction(
                animal = animal,
                detailAnimal = detailAnimal,
            )
        }
        AnimalPickRow(
            animal,
            operations = operations,
            checked = true,
            isBusy = isBusy,
            canAct = canAct,
            showCheckbox = false,
            onCheckedChange = onCheckedChange,
            modifier = modifier,
            onVariationAction = onVariationAction,
            onShowDetail = onShowDetail,
        )
    }
}
