/*
 * Renders one row of a lazy template list: invoke takes the template at the given index and shows
 * it as a card, whose edit and delete callbacks store that template in the shared editing or
 * deleting state.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import alsarix.admin.network.PlanTemplateDto

class PlanTemplateItemContent(
    private val items: List<PlanTemplateDto>,
    private val currentUserId: State<String?>,
    private val editing: MutableState<PlanTemplateDto?>,
    private val deleting: MutableState<PlanTemplateDto?>
) {
    /**
     * Reading currentUserId.value during composition makes the card recompose when that state
     * changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val t = items[index]
        // Edit and delete actions are only offered for templates the user may edit.
        PlanTemplateCard(
            template = t,
            currentUserId = currentUserId.value,
            onEdit = if (t.canEdit) {
                { editing.value = t }
            } else null,
            onDelete = if (t.canEdit) {
                { deleting.value = t }
            } else null
        )
    }
}
