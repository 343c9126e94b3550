package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.VariationDto

/** Toggles [v] as the selected addition; deselects when [v] is already selected. */
fun SelectAdditionToggle(sel: VariationDto?, v: VariationDto, selectedAddition: MutableState<VariationDto?>) {
    // Compares by id, not identity, so a refetched copy still deselects; a null sel always selects
    // v.
    selectedAddition.value = if (sel?.id == v.id) null else v
}
