/*
 * Toggles whether one birth registration is selected in shared state.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.BirthRegistrationSummaryDto

internal class BirthSelectionToggle(
    private val r: BirthRegistrationSummaryDto,
    private val selectedIdState: MutableState<String?>,
) : Function0<Unit> {

    override fun invoke() {
        // With "a" selected, toggling "a" gives null; toggling "b" gives "b".
        selectedIdState.value = if (selectedIdState.value == r.id) null else r.id
    }
}
