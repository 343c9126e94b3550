/*
 * Captures one GroupActionDto so that a no-argument call forwards it to onDelete.
 */
package alsarix.admin.ui

import alsarix.admin.network.GroupActionDto

internal class DeleteClick(
    private val onDelete: (GroupActionDto) -> Unit,
    private val action: GroupActionDto,
) : () -> Unit {
    override fun invoke() = onDelete(action)
}
