package alsarix.admin.ui

// Default key: items get no explicit key.
object AnimalsNoKey : Function1<Any?, Any?> {
    /**
     * Returning null for every item means rows carry no stable identity.
     */
    override fun invoke(item: Any?): Any? = null
}
