package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.TagApplicationApi
import alsarix.admin.network.TagApplicationDto
import kotlinx.coroutines.CoroutineScope

// Effect block that reloads the tag applications using the default reload mode.
internal fun TaggingTabReloadAction(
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
    unknownErrorText: String
): suspend CoroutineScope.() -> Unit = {
    reload(
        loading,
        error,
        pageIndex,
        hasMore,
        api,
        stableId,
        pageSize,
        statusFilter,
        operationFilter,
        requests,
        unknownErrorText
    )
}
