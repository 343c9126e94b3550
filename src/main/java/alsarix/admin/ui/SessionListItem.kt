/*
 * Draws one session summary card in a lazy list and shares three MutableState holders with its
 * caller. The card shows as selected when selectedId holds its id, and delete stores the session
 * in deleting.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alsarix.admin.network.MilkSessionSummaryDto

// Per-item composable for the session list.
internal class SessionListItem(
    private val items: List<Any?>,
    private val selectedId: MutableState<String?>,
    private val creatingNew: MutableState<Boolean>,
    private val deleting: MutableState<MilkSessionSummaryDto?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a MilkSessionSummaryDto, or this cast throws.
        val s = items[index] as MilkSessionSummaryDto
        // A toggle always clears creatingNew before it flips the selection, so picking any session
        // leaves new-session mode.
        SessionSummaryCard(
            s = s,
            selected = selectedId.value == s.id,
            // Tapping a selected session deselects it.
            onToggle = {
                creatingNew.value = false
                selectedId.value = if (selectedId.value == s.id) null else s.id
            },
            onDelete = { deleting.value = s }
        )
    }
}
