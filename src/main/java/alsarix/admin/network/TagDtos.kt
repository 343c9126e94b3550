/*
 * Tag application rows and their replacements, each replacement pointing back by applicationId; a
 * missing reason decodes as empty.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

@Serializable
data class TagApplicationDto(val id: String, val operation: String, val status: String, val date: String, val tagCount: Int)

@Serializable
data class TagApplicationReplacementDto(
    val id: String,
    val applicationId: String,
    val oldTag: String,
    val newTag: String,
    val reason: String = "",
)
