/*
 * Packs everything toggleAnimal needs into a zero-argument callback for one animal, so it can be
 * fired without passing any parameters. All captured values are forwarded as they are, with the
 * animal reduced to its id.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

internal class ForceToggleAnimal(
    private val animal: AnimalDto,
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
        // Unlike ToggleAnimal, the checked flag is fixed to true, so this callback only ever
        // requests the checked state. isPending and isDeathRemoval pass through untouched.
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
            checked = true,
        )
    }
}
