/*
 * Holds one GroupActionDto and, when called with no arguments, hands it to onToggleComplete.
 */
package alsarix.admin.ui

import alsarix.admin.network.GroupActionDto

internal class ToggleCompleteClick(
    private val onToggleComplete: (GroupActionDto) -> Unit,
    private val action: GroupActionDto,
) : () -> Unit {
    override fun invoke() = onToggleComplete(action)
}
