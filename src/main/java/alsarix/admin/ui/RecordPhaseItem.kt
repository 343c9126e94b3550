/*
 * Draws one row of a lazy measurement list. It casts the item at the index to a milk test and,
 * when needed, emits a batch divider. It then draws a MeasurementRow with the animal and owner
 * found through the supplied lookups. Edit and delete taps pass the test itself to the injected
 * callbacks.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import alsarix.admin.network.AnimalDto
import alsarix.admin.network.AnimalMilkTestDto

// Per-item composable for the record phase measurement list.
internal class RecordPhaseItem(
    private val items: List<Any?>,
    private val searching: Boolean,
    private val batchOf: Map<String, Int>,
    private val displayed: List<Any?>,
    private val animalById: (String) -> AnimalDto?,
    private val ownerOf: (AnimalDto) -> String,
    private val onEdit: (AnimalMilkTestDto) -> Unit,
    private val onDelete: (AnimalMilkTestDto) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be an AnimalMilkTestDto, or this cast throws.
        val t = items[index] as AnimalMilkTestDto
        // When not searching, a divider starts each new batch.
        if (!searching && (index == 0 || batchOf[t.id] != batchOf[(displayed[index - 1] as AnimalMilkTestDto).id])) {
            // With batchOf {a:1, b:1, c:2} and rows a, b, c, dividers appear above a and c, and a
            // test missing from batchOf is labelled batch 1.
            BatchDivider(batchNum = batchOf[t.id] ?: 1)
        }
        // A null animal gives a null owner, because ownerOf is only called on a found animal.
        val animal = animalById(t.animalId)
        MeasurementRow(
            t = t,
            animal = animal,
            owner = animal?.let { ownerOf(it) },
            editable = true,
            onEdit = { onEdit(t) },
            onDelete = { onDelete(t) }
        )
    }
}
