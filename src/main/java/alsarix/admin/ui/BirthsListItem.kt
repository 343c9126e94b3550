/*
 * Renders one birth registration card in a lazy list, takes its selected flag from the shared
 * selected id, and passes it toggle and delete callbacks.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import alsarix.admin.network.BirthRegistrationSummaryDto

class BirthsListItem(
    private val items: List<BirthRegistrationSummaryDto>,
    private val selectedIdState: MutableState<String?>,
    private val deletingState: MutableState<BirthRegistrationSummaryDto?>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val r = items[index]
        // Reading the state during composition makes this card recompose when the selection
        // changes.
        val isSelected = selectedIdState.value == r.id
        // The callbacks are remembered per registration, so the same instances survive
        // recomposition.
        val onToggle = remember(r) { BirthSelectionToggle(r, selectedIdState) }
        val onDelete = remember(r) { BirthDeleteRequest(r, deletingState) }
        RegistrationSummaryCard(
            r = r,
            isSelected = isSelected,
            onToggleSelect = onToggle,
            onDeleteClick = onDelete,
        )
    }
}
