package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.BirthRegistrationSummaryDto
import alsarix.admin.network.CensusDto
import alsarix.admin.network.OperationDto
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The operation an animal belongs to, by id among [operations]. */
private fun operationName(animal: AnimalDto, operations: List<Any?>): String =
    operations.filterIsInstance<OperationDto>().firstOrNull { it.id == animal.operationId }?.name ?: ""

private fun AnimalDto.summary(operations: List<Any?>) =
    listOf(species, sex, birthDate, operationName(this, operations)).filter { it.isNotEmpty() }.joinToString(" · ")

@Composable
fun AnimalRow(animal: AnimalDto, operations: List<Any?>, isSelected: Boolean, onSelect: () -> Unit, modifier: Modifier = Modifier) {
    ItemCard(animal.tag, animal.summary(operations), isSelected, onSelect, modifier)
}

/**
 * An animal offered to or listed in a variation: a checkbox when [showCheckbox], a spinner while
 * [isBusy], and the optional variation and detail actions, all disabled unless [canAct].
 */
@Composable
fun AnimalPickRow(
    animal: AnimalDto,
    operations: List<Any?>,
    checked: Boolean,
    isBusy: Boolean,
    canAct: Boolean,
    showCheckbox: Boolean,
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
    onVariationAction: (() -> Unit)? = null,
    onShowDetail: (() -> Unit)? = null,
) {
    ItemCard(
        animal.tag,
        animal.summary(operations),
        modifier = modifier,
        leading = {
            if (showCheckbox) Checkbox(checked = checked, onCheckedChange = { onCheckedChange() }, enabled = canAct)
        },
    ) {
        if (isBusy) CircularProgressIndicator(Modifier.size(24.dp))
        onVariationAction?.let { ActionIcon(Icons.Default.RemoveCircle, Res.string.action_remove_animal, canAct, it) }
        onShowDetail?.let { ActionIcon(Icons.Default.Info, Res.string.action_detail, onClick = it) }
    }
}

@Composable
fun CensusRow(census: CensusDto, parentOperation: OperationDto?, onDetail: () -> Unit, onDelete: () -> Unit) {
    ItemCard(census.date, listOfNotNull(parentOperation?.name, "${census.headCount}").joinToString(" · "), onClick = onDetail) {
        ActionIcon(Icons.Default.Info, Res.string.action_detail, onClick = onDetail)
        ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
    }
}

@Composable
fun RegistrationSummaryCard(
    r: BirthRegistrationSummaryDto,
    isSelected: Boolean,
    onToggleSelect: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    ItemCard("${r.date} · ${r.motherTag}", "${r.offspringCount}", isSelected, onToggleSelect) {
        ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDeleteClick)
    }
}
