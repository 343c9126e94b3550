/*
 * Returns a callback that, once invoked, stores the given item in deleteConfirm.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.TagApplicationDto

internal fun <T> DeleteConfirmAction(r: T, deleteConfirm: MutableState<T?>): () -> Unit = {
    deleteConfirm.value = r
}
