package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.AnimalMilkTestDto
import alsarix.admin.network.MilkSessionSummaryDto
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

@Composable
fun SessionSummaryCard(s: MilkSessionSummaryDto, selected: Boolean, onToggle: () -> Unit, onDelete: () -> Unit) {
    ItemCard(s.date, s.notes, selected, onToggle) {
        ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
    }
}

/** One animal's measurement; an unknown animal shows its id alone. */
@Composable
fun MeasurementRow(
    t: AnimalMilkTestDto,
    animal: AnimalDto?,
    owner: String?,
    editable: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    val title = listOfNotNull(animal?.tag ?: t.animalId, owner?.takeIf { it.isNotEmpty() }).joinToString(" · ")
    ItemCard(title, "${t.liters} l · ${t.fatPercent} %") {
        if (editable) {
            ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onEdit)
            ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
        }
    }
}

@Composable
fun BatchDivider(batchNum: Int) {
    Text(
        stringResource(Res.string.milk_batch, batchNum),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
    )
}
