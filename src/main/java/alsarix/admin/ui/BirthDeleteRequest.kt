/*
 * When invoked, stores a birth registration in shared state to mark it as pending deletion.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.BirthRegistrationSummaryDto

internal class BirthDeleteRequest(
    private val r: BirthRegistrationSummaryDto,
    private val deletingState: MutableState<BirthRegistrationSummaryDto?>,
) : Function0<Unit> {

    override fun invoke() {
        deletingState.value = r
    }
}
