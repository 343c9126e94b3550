/*
 * Gives every item a null content type, so all items share one.
 */
package alsarix.admin.ui

internal object HandoverAnimalsNoContentType : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = null
}
