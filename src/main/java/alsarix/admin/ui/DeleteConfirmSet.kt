package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.VariationDto

/** Marks [v] as the variation awaiting delete confirmation. */
fun DeleteConfirmSet(v: VariationDto, deleteConfirm: MutableState<VariationDto?>) {
    // Overwrites any earlier pending entry; only one variation awaits confirmation.
    deleteConfirm.value = v
}
