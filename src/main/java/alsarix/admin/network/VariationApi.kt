/*
 * Paged herd variations of a stable, and the pending animal entries under each variation.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

class VariationApi(private val c: ApiClient) {
    /**
     * type, status and subType default to null and are then left out of the query, so list(id, 1,
     * 50) sends only page=1&size=50, while passing a status s appends status=s.
     */
    suspend fun list(
        stableId: String,
        page: Int,
        size: Int,
        type: String? = null,
        status: String? = null,
        subType: String? = null,
    ): List<VariationDto> =
        c.get("stables/$stableId/variations", "page" to page, "size" to size, "type" to type, "status" to status, "subType" to subType)

    suspend fun update(stableId: String, v: VariationDto): VariationDto =
        c.send(HttpMethod.Put, "stables/$stableId/variations/${v.id}", v)

    suspend fun delete(stableId: String, id: String) = c.delete("stables/$stableId/variations/$id")

    suspend fun entries(stableId: String, variationId: String): List<PendingAnimalEntryDto> =
        c.get("stables/$stableId/variations/$variationId/entries")

    /**
     * The entry's own variationId and id build the nested path, for updateEntry and deleteEntry
     * alike.
     */
    suspend fun updateEntry(stableId: String, e: PendingAnimalEntryDto): PendingAnimalEntryDto =
        c.send(HttpMethod.Put, "stables/$stableId/variations/${e.variationId}/entries/${e.id}", e)

    suspend fun deleteEntry(stableId: String, e: PendingAnimalEntryDto) =
        c.delete("stables/$stableId/variations/${e.variationId}/entries/${e.id}")
}
