/*
 * Callback that takes a list of untagged counts and hands it to saveUntagged, together with the
 * captured scope, state holders, API, stable id and variation. A caller only has to supply the
 * counts, and this object supplies the rest.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.UntaggedCountItem
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto
import kotlinx.coroutines.CoroutineScope

internal class SaveUntaggedCallback(
    private val scope: CoroutineScope,
    private val busyId: MutableState<String>,
    private val api: VariationApi,
    private val stableId: String,
    private val variation: VariationDto,
    private val onVariationChanged: (VariationDto) -> Unit,
    private val unknownErr: String,
    private val actionError: MutableState<String>,
) : (List<UntaggedCountItem>) -> Unit {
    override fun invoke(counts: List<UntaggedCountItem>) {
        // The counts list is forwarded exactly as received, with no filtering, even when it is
        // empty.
        saveUntagged(
            scope = scope,
            busyId = busyId,
            api = api,
            stableId = stableId,
            variation = variation,
            onVariationChanged = onVariationChanged,
            unknownErr = unknownErr,
            actionError = actionError,
            counts = counts,
        )
    }
}
