/*
 * Turns a per-operation key function into a lookup by index into items.
 */
package alsarix.admin

import alsarix.admin.network.OperationDto

internal class OperationsListKey(private val key: (OperationDto) -> Any, private val items: List<OperationDto>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
