package alsarix.admin.ui

/**
 * Content-type selector that returns null for every item, whatever is passed in.
 */
object ReplacementItemNullContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
