/*
 * Turns a per-operation content-type function into a lookup by index into items.
 */
package alsarix.admin

import alsarix.admin.network.OperationDto

internal class OperationsListContentType(private val contentType: (OperationDto) -> Any?, private val items: List<OperationDto>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
