package alsarix.admin.ui

// Default content type: items get no explicit content type.
object BirthsNoContentType : Function1<Any?, Any?> {
    /**
     * Returning null for every item puts all rows under one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
