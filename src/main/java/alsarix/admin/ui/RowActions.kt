package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.PendingAnimalEntryDto
import alsarix.admin.network.TagApplicationReplacementDto

/** Opens the entry in the read-only dialog. */
internal class ViewEntryAction(
    private val entry: PendingAnimalEntryDto,
    private val viewingEntry: MutableState<PendingAnimalEntryDto?>,
) : () -> Unit {
    override fun invoke() {
        viewingEntry.value = entry
    }
}

/** Opens the entry in the edit dialog. */
internal class EditEntryAction(
    private val entry: PendingAnimalEntryDto,
    private val editing: MutableState<PendingAnimalEntryDto?>,
) : () -> Unit {
    override fun invoke() {
        editing.value = entry
    }
}

/** Selects the animal; the registry keeps one selection. */
internal class SelectAnimalAction(
    private val animal: AnimalDto,
    private val selectedAnimalState: MutableState<AnimalDto?>,
) : () -> Unit {
    override fun invoke() {
        selectedAnimalState.value = animal
    }
}

/** Shows the animal in the detail dialog. */
internal class ShowDetailAction(
    private val animal: AnimalDto,
    private val detailAnimal: MutableState<AnimalDto?>,
) : () -> Unit {
    override fun invoke() {
        detailAnimal.value = animal
    }
}

/** Opens the replacement in the edit dialog. */
internal class EditReplacementAction(
    private val row: TagApplicationReplacementDto,
    private val editing: MutableState<TagApplicationReplacementDto?>,
) : () -> Unit {
    override fun invoke() {
        editing.value = row
    }
}
