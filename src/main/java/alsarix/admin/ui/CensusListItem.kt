package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import alsarix.admin.network.CensusDto
import alsarix.admin.network.OperationDto

/**
 * Builds the composable row for the census list at an index: it resolves the
 * row's parent operation from [opById], wires the detail / delete handlers,
 * and renders [CensusRow].
 */
internal class CensusListItem(
    private val items: List<CensusDto>,
    private val opById: Map<Long, OperationDto>,
    private val detailFor: MutableState<CensusDto?>,
    private val pendingDelete: MutableState<CensusDto?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val c = items[index]
        // A census whose operation id is missing from the map gets a null parent and still
        // renders.
        val parentOp = opById[c.operationId]
        CensusRow(
            census = c,
            parentOperation = parentOp,
            onDetail = { detailFor.value = c },
            onDelete = { pendingDelete.value = c },
        )
    }
}
