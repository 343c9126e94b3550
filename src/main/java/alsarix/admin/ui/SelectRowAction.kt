package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.TagApplicationDto

/**
 * Builds the row click handler; sel is the selection captured when the handler was made, so
 * toggling compares against that snapshot.
 */
internal fun SelectRowAction(r: TagApplicationDto, selected: MutableState<TagApplicationDto?>, sel: TagApplicationDto?): () -> Unit = {
    // Clicking the row that is already selected clears the selection.
    selected.value = if (sel?.id == r.id) null else r
}
