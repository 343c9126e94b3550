package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.TagApplicationApi
import alsarix.admin.network.TagApplicationDto
import alsarix.admin.network.TagApplicationReplacementDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the first page of tag applications under the status and operation filters. */
suspend fun reload(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    pageIndex: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    api: TagApplicationApi,
    stableId: String,
    pageSize: Int,
    statusFilter: MutableState<TagApplicationStatusUi>,
    operationFilter: MutableState<String>,
    requests: MutableState<List<TagApplicationDto>>,
    unknownErrorText: String,
) {
    loading.value = true
    error.value = null
    try {
        // A blank operation filter is sent as null, so spaces typed into the field do not narrow
        // the list.
        val first = api.list(stableId, 0, pageSize, statusFilter.value.apiValue, operationFilter.value.ifBlank { null })
        requests.value = first
        pageIndex.value = 0
        // A full page means more may follow: 20 rows with a pageSize of 20 keeps paging on, while
        // 19 rows ends it.
        hasMore.value = first.size == pageSize
    } catch (e: Exception) {
        // Cancellation is not a failure, so it sets no error text. The list and page index keep
        // their earlier values.
        if (e !is CancellationException) error.value = e.message ?: unknownErrorText
    } finally {
        loading.value = false
    }
}

/** Deletes the replacement, its row busy meanwhile; a failure's text goes to the action error. */
internal class ReplacementConfirmAction(
    private val row: TagApplicationReplacementDto,
    private val scope: CoroutineScope,
    private val busyId: MutableState<String?>,
    private val api: TagApplicationApi,
    private val stableId: String,
    private val request: TagApplicationDto,
    private val onRefresh: () -> Unit,
    private val unknownErr: String,
    private val actionError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The row stays busy until both the delete and the refresh have finished. The finally
        // block clears it even on failure.
        busyId.value = row.id
        actionError.value = null
        scope.launch {
            try {
                api.deleteReplacement(stableId, request.id, row.id)
                // The refresh runs only after a successful delete.
                onRefresh()
            } catch (e: Exception) {
                actionError.value = e.message ?: unknownErr
            } finally {
                busyId.value = null
            }
        }
    }
}
