package alsarix.admin.network

import kotlinx.serialization.Serializable

/** A change of the stable's herd: an addition, a removal or a handover to another stable. */
@Serializable
data class VariationDto(
    val id: String,
    val type: String,
    val subType: String = "",
    val status: String,
    val date: String,
    val animalIds: List<String> = emptyList(),
    val deadAnimalIds: List<String> = emptyList(),
    val untaggedCounts: List<UntaggedCountItem> = emptyList(),
)

/**
 * One species and its count of untagged animals.
 */
@Serializable
data class UntaggedCountItem(val species: String, val count: Int)

/** An animal entering the stable with a pending addition, not yet in the registry. */
@Serializable
data class PendingAnimalEntryDto(
    val id: String,
    val variationId: String,
    val tag: String,
    val species: String,
    val sex: String,
    val birthDate: String = "",
)
