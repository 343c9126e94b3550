/*
 * Marks a stable as the one being edited by writing it into the shared editing state.
 */
package alsarix.admin

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableDto

internal class StablesListEditAction(
    private val s: StableDto,
    private val editingStable: MutableState<StableDto?>,
) : () -> Unit {
    override fun invoke() {
        editingStable.value = s
    }
}
