package alsarix.admin.ui

// Yields null for every item.
internal object NullItemContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null content type, so none is given an explicit one.
     */
    override fun invoke(item: Any?) = null
}
