/*
 * Handles a click on a stable: in inline mode it becomes the one being edited through shared
 * state, otherwise the callback receives it.
 */
package alsarix.admin

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableDto

internal class StablesListClickAction(
    private val inlineMode: Boolean,
    private val s: StableDto,
    private val onStableClick: (StableDto) -> Unit,
    private val editingStable: MutableState<StableDto?>,
) : () -> Unit {
    override fun invoke() {
        if (inlineMode) editingStable.value = s else onStableClick(s)
    }
}
