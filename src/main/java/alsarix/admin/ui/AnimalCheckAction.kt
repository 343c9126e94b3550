/*
 * Wraps one animal's check click as a no-argument function object, so it can be handed to a UI
 * element that expects () -> Unit. All inputs are fixed when the object is built. On invoke, it
 * passes them to toggle along with the animal's id and the captured isChecked flag.
 */
package alsarix.admin.ui

import alsarix.admin.network.AnimalDto
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

/** Click action that sets the given animal to the captured checked state in the variation. */
internal class AnimalCheckAction(
    private val animal: AnimalDto,
    private val isChecked: Boolean,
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
     * Arguments follow toggle's positional order. Reordering them could silently swap same-typed
     * values such as busyId and actionError, both MutableState<String?>, and still compile.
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
            isChecked,
        )
}
