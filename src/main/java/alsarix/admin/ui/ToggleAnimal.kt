/*
 * Zero-argument callback that calls toggleAnimal for one animal, with a checked value fixed when
 * the object is built. Invoking it twice passes the same value twice rather than flipping it back.
 * Every other captured value is forwarded unchanged, and the animal is reduced to its id.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

internal class ToggleAnimal(
    private val animal: AnimalDto,
    private val isChecked: Boolean,
    private val isPending: Boolean,
    private val scope: CoroutineScope,
    private val busyId: MutableState<String>,
    private val api: VariationApi,
    private val stableId: String,
    private val variation: VariationDto,
    private val isDeathRemoval: Boolean,
    private val onVariationChanged: (VariationDto) -> Unit,
    private val unknownErr: String,
    private val actionError: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Differs from ForceToggleAnimal only in that checked comes from isChecked instead of
        // always being true.
        toggleAnimal(
            isPending = isPending,
            scope = scope,
            busyId = busyId,
            api = api,
            stableId = stableId,
            variation = variation,
            isDeathRemoval = isDeathRemoval,
            onVariationChanged = onVariationChanged,
            unknownErr = unknownErr,
            actionError = actionError,
            animalId = animal.id,
            checked = isChecked,
        )
    }
}
