/*
 * Renders one animal in a lazy registry list, marks it selected when its id matches the shared
 * selection, and animates its placement in the list.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import alsarix.admin.network.AnimalDto

class AnimalsRegistryItem(
    private val items: List<Any?>,
    private val operations: List<Any?>,
    private val selectedAnimalState: MutableState<AnimalDto?>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is not an AnimalDto.
        val animal = items[index] as AnimalDto
        // Reading the state here makes the row recompose when the selection changes; because the
        // match is by id, a copy with the same id also counts as selected.
        val isSelected = selectedAnimalState.value?.id == animal.id
        val onSelect = remember(animal) { SelectAnimalAction(animal, selectedAnimalState) }
        AnimalRow(
            animal = animal,
            operations = operations,
            isSelected = isSelected,
            onSelect = onSelect,
            with(scope) { Modifier.animateItem() },
        )
    }
}
