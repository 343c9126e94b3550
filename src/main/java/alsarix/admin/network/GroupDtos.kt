/*
 * Serializable shapes for feeds, subcategory caps, medicines and plan template parts; a field with
 * a default may be absent from the JSON and takes that default when decoded.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

@Serializable
data class StableFeedDto(val id: String, val name: String, val subcategory: String, val dailyKg: Double)

@Serializable
data class StableSubcategoryRuleDto(val id: String, val subcategory: String, val maxDailyKg: Double)

@Serializable
data class MedicineSummaryDto(
    val id: String,
    val name: String,
    val activeIngredient: String,
    val withdrawalDays: Int,
    val notes: String = "",
)

/** A herd plan template; [canEdit] is decided by the backend for the signed-in user. */
@Serializable
data class PlanTemplateDto(val id: String, val name: String, val ownerUserId: String, val canEdit: Boolean = false)

/**
 * Phases and actions point back to their template through templateId, which PlanTemplatesApi uses
 * to build their nested paths.
 */
@Serializable
data class GroupPhaseDto(val id: String, val templateId: String, val name: String, val days: Int)

@Serializable
data class GroupActionDto(val id: String, val templateId: String, val name: String, val completed: Boolean = false)
