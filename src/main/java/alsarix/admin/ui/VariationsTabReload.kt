/*
 * Forwards a variations-tab refresh to reload, passing every state holder, filter and setting
 * through unchanged and in the same order.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.VariationApi
import alsarix.admin.network.VariationDto

/**
 * Must be called from a coroutine because it suspends; it returns no value of its own.
 */
suspend fun VariationsTabReload(loading: MutableState<Boolean>, error: MutableState<String?>, pageIndex: MutableState<Int>, hasMore: MutableState<Boolean>, api: VariationApi, stableId: String, pageSize: Int, typeFilter: MutableState<VariationType>, statusFilter: MutableState<VariationStatus>, additionSubFilter: MutableState<AdditionSubType>, removalSubFilter: MutableState<RemovalSubType>, variations: MutableState<List<VariationDto>>, unknownErrorText: String, hasActiveVariation: MutableState<Boolean?>) {
    reload(loading, error, pageIndex, hasMore, api, stableId, pageSize, typeFilter, statusFilter, additionSubFilter, removalSubFilter, variations, unknownErrorText, hasActiveVariation)
}
