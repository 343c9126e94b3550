package alsarix.admin.ui

/**
 * Key function that gives every item a null key, so the list falls back to position-based keys.
 */
object MyFeedsTabNoKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
