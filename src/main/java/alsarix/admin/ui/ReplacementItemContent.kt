package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import alsarix.admin.network.TagApplicationApi
import alsarix.admin.network.TagApplicationDto
import alsarix.admin.network.TagApplicationReplacementDto
import kotlinx.coroutines.CoroutineScope

/**
 * Draws one replacement row of a lazy list. The shared states hold the busy id, the replacement
 * being edited and the last action error, so every row reads and writes the same state.
 */
class ReplacementItemContent(
    private val items: List<Any?>,
    private val editable: Boolean,
    private val scope: CoroutineScope,
    private val api: TagApplicationApi,
    private val stableId: String,
    private val request: TagApplicationDto,
    private val onRefresh: () -> Unit,
    private val unknownErr: String,
    private val busyId: MutableState<String?>,
    private val editing: MutableState<TagApplicationReplacementDto?>,
    private val actionError: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if an entry in items is not a TagApplicationReplacementDto.
        val row = items[index] as TagApplicationReplacementDto
        // Only the row whose id matches the busy id shows as busy. While the busy id is null, no
        // row does.
        val isBusy = busyId.value == row.id
        val modifier = with(scope) { Modifier.animateItem() }
        // When editable is false, both actions are null, so the row receives no edit or delete
        // handler.
        val onEdit: (() -> Unit)? = if (editable) {
            remember(row) { EditReplacementAction(row, editing) }
        } else {
            null
        }
        val onDelete: (() -> Unit)? = if (editable) {
            // The remember keys leave out the shared states, which are captured as holders and
            // read when the action runs. this.scope is the coroutine scope, not the LazyItemScope
            // parameter.
            remember(
                row, this.scope, api, stableId, request, onRefresh, unknownErr
            ) {
                ReplacementConfirmAction(
                    row = row,
                    scope = this.scope,
                    busyId = busyId,
                    api = api,
                    stableId = stableId,
                    request = request,
                    onRefresh = onRefresh,
                    unknownErr = unknownErr,
                    actionError = actionError,
                )
            }
        } else {
            null
        }
        ReplacementRow(row, isBusy, onDelete, onEdit, modifier)

    }

}
