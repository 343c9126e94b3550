package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.TagApplicationDto

/**
 * Only records the row awaiting confirmation; nothing is deleted until that confirmation is
 * handled.
 */
internal fun DeleteConfirmAction(r: TagApplicationDto, deleteConfirm: MutableState<TagApplicationDto?>): () -> Unit = {
    deleteConfirm.value = r
}
