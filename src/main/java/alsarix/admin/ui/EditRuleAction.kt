/*
 * Function object that, when invoked, puts its fixed rule into the shared editing state, replacing
 * any earlier value.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableSubcategoryRuleDto

internal class EditRuleAction(
    private val rule: StableSubcategoryRuleDto,
    private val editing: MutableState<StableSubcategoryRuleDto?>
) :
    () -> Unit {
    override fun invoke() {
        editing.value = rule
    }
}
