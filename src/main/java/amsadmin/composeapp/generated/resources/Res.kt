@file:OptIn(InternalResourceApi::class)

package amsadmin.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Resource accessors in the form the Compose resources generator emits. Each key's offset and size
 * are those of its line in the strings file, found once when the first string is asked for.
 */
object Res {
    object string

    private const val STRINGS = "composeResources/amsadmin.composeapp.generated.resources/values/strings.commonMain.cvr"

    /**
     * Sizes are counted in UTF-8 bytes, not chars, so a line with accented letters still maps to
     * its exact byte range.
     */
    private val lines: Map<String, ResourceItem> by lazy {
        val bytes = Res::class.java.classLoader.getResourceAsStream(STRINGS)!!.use { it.readBytes() }
        var offset = 0L
        bytes.decodeToString().split('\n').associate { line ->
            val size = line.encodeToByteArray().size.toLong()
            val item = line.split('|').getOrElse(1) { "" } to ResourceItem(setOf(), STRINGS, offset, size)
            // The +1 steps over the '\n' removed by split. For example, a 10-byte first line puts
            // the second line at offset 11.
            offset += size + 1
            item
        }
    }

    private val cache = HashMap<String, StringResource>()

    /**
     * A key missing from the strings file throws from getValue.
     */
    internal fun stringOf(key: String): StringResource = synchronized(cache) {
        cache.getOrPut(key) { StringResource("string:$key", key, setOf(lines.getValue(key))) }
    }
}
