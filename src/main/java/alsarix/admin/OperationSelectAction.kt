/*
 * Binds a selection callback to one operation as a no-argument function.
 */
package alsarix.admin

import alsarix.admin.network.OperationDto

internal class OperationSelectAction(
    private val onSelectOperation: (OperationDto) -> Unit,
    private val op: OperationDto,
) : () -> Unit {
    override fun invoke() = onSelectOperation(op)
}
