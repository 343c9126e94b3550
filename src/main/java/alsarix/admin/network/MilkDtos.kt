/*
 * Milk session and test shapes; a test defaults to batch 1 and 0.0 fat percent when the JSON omits
 * them.
 */
package alsarix.admin.network

import kotlinx.serialization.Serializable

@Serializable
data class MilkSessionSummaryDto(val id: String, val date: String, val notes: String = "")

@Serializable
data class NewMilkSessionRequest(val date: String)

@Serializable
data class AnimalMilkTestDto(
    val id: String,
    val sessionId: String,
    val animalId: String,
    val batch: Int = 1,
    val liters: Double,
    val fatPercent: Double = 0.0,
)
