/*
 * Renders one row in a lazy list of pending animal entries, giving the row view, edit and delete
 * callbacks that are tied to shared state holders.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import alsarix.admin.network.PendingAnimalEntryDto

class AdditionEntriesItem(
  private val items: List<PendingAnimalEntryDto>,
  private val isPending: Boolean,
  private val viewingEntry: MutableState<PendingAnimalEntryDto?>,
  private val editing: MutableState<PendingAnimalEntryDto?>,
  private val deleteConfirm: MutableState<PendingAnimalEntryDto?>,
) {

  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or the list lookup throws.
    val entry = items[index]

    // remember keyed on entry keeps each action instance across recompositions and builds a new
    // one only when the entry at this index changes.
    val onView = remember(entry) { ViewEntryAction(entry, viewingEntry) }
    val onEdit = remember(entry) { EditEntryAction(entry, editing) }
    val onDelete = remember(entry) { DeleteConfirmAction(entry, deleteConfirm) }

    EntryRow(
      entry = entry,
      isPending = isPending,
      onView = onView,
      onEdit = onEdit,
      onDelete = onDelete,
    )
  }
}
