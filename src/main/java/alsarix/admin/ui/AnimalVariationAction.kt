/*
 * Wraps one animal's click as a () -> Unit without a captured flag. On invoke, it passes its fixed
 * inputs to toggle with the animal's id and a literal true.
 */
package alsarix.admin.ui

import alsarix.admin.network.AnimalDto
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

/** Click action that always switches the given animal on in the variation. */
internal class AnimalVariationAction(
    private val animal: AnimalDto,
    private val isPending: Boolean,
    private val scope: CoroutineScope,
    private val busyId: androidx.compose.runtime.MutableState<String?>,
    private val api: VariationApi,
    private val stableId: String,
    private val variation: VariationDto,
    private val onVariationChanged: (VariationDto) -> Unit,
    private val unknownErr: String,
    private val actionError: androidx.compose.runtime.MutableState<String?>,
) : () -> Unit {
    /**
     * The final argument is the constant true, so every invocation passes the same value there
     * whatever the animal's current state. isPending and variation stay as they were when the
     * object was built.
     */
    override fun invoke() =
        toggle(
            isPending,
            scope,
            busyId,
            api,
            stableId,
            variation,
            onVariationChanged,
            unknownErr,
            actionError,
            animal.id,
            true,
        )
}
