package alsarix.admin.ui

/**
 * Key selector that returns null for every item, whatever is passed in.
 */
object ReplacementItemNullKey : (Any?) -> Void? {
    override fun invoke(it: Any?): Void? = null
}
