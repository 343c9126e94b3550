/*
 * Captures one GroupActionDto so that a no-argument call forwards it to onEdit.
 */
package alsarix.admin.ui

import alsarix.admin.network.GroupActionDto

internal class EditClick(
    private val onEdit: (GroupActionDto) -> Unit,
    private val action: GroupActionDto,
) : () -> Unit {
    override fun invoke() = onEdit(action)
}
