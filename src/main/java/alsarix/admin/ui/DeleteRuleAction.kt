/*
 * Function object that, when invoked, writes its fixed rule into the shared deleteConfirm state.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableSubcategoryRuleDto

internal class DeleteRuleAction(
    private val rule: StableSubcategoryRuleDto,
    private val deleteConfirm: MutableState<StableSubcategoryRuleDto?>,
) : () -> Unit {
    override fun invoke() {
        // Overwrites any rule set earlier.
        deleteConfirm.value = rule
    }
}
