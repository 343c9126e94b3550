/*
 * Resolves a list index to that stable's key by applying the supplied key function.
 */
package alsarix.admin

import alsarix.admin.network.StableDto

internal class StablesItemsKeyAt(
    private val key: (StableDto) -> Any,
    private val items: List<StableDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
