/*
 * Thin wrappers over the shared client for feeds, subcategory rules and the medicine list; each
 * update PUTs the whole DTO to a path built from its own id and returns the backend's copy.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

/** The user's stable feeds and the subcategory rules that bound them. */
class FeedsApi(private val c: ApiClient) {
    suspend fun feeds(): List<StableFeedDto> = c.get("feeds")

    suspend fun updateFeed(f: StableFeedDto): StableFeedDto = c.send(HttpMethod.Put, "feeds/${f.id}", f)

    suspend fun deleteFeed(id: String) = c.delete("feeds/$id")

    suspend fun rules(): List<StableSubcategoryRuleDto> = c.get("rules")

    suspend fun updateRule(r: StableSubcategoryRuleDto): StableSubcategoryRuleDto = c.send(HttpMethod.Put, "rules/${r.id}", r)

    suspend fun deleteRule(id: String) = c.delete("rules/$id")

    suspend fun medicines(): List<MedicineSummaryDto> = c.get("medicines")
}
