package alsarix.admin.ui

// Yields null for every item.
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Every item gets the same null key, so none is given an explicit key.
     */
    override fun invoke(item: Any?) = null
}
