/*
 * Registry shapes; operations use Long ids, and an AnimalDto's operationId is null when the JSON
 * omits it, while owner and a census's notes decode as empty strings.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

@Serializable
data class OperationDto(val id: Long, val code: String, val name: String)

@Serializable
data class CensusDto(val id: String, val operationId: Long, val date: String, val headCount: Int, val notes: String = "")

@Serializable
data class AnimalDto(
    val id: String,
    val tag: String,
    val species: String,
    val sex: String,
    val birthDate: String,
    val operationId: Long? = null,
    val owner: String = "",
)

@Serializable
data class BirthRegistrationSummaryDto(val id: String, val date: String, val motherTag: String, val offspringCount: Int)
