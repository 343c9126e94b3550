/*
 * Paged tag applications of a stable, and the tag replacements under each application.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

class TagApplicationApi(private val c: ApiClient) {
    /**
     * ApiClient.get drops null query values, so page 0, size 20 and no filters ask for
     * stables/{stableId}/tag-applications?page=0&size=20, and each filter given is appended.
     */
    suspend fun list(stableId: String, page: Int, size: Int, status: String?, operation: String?): List<TagApplicationDto> =
        c.get("stables/$stableId/tag-applications", "page" to page, "size" to size, "status" to status, "operation" to operation)

    suspend fun delete(stableId: String, id: String) = c.delete("stables/$stableId/tag-applications/$id")

    suspend fun replacements(stableId: String, applicationId: String): List<TagApplicationReplacementDto> =
        c.get("stables/$stableId/tag-applications/$applicationId/replacements")

    /**
     * The URL's application id comes from the replacement itself, so only the stable id is passed
     * beside it.
     */
    suspend fun updateReplacement(stableId: String, r: TagApplicationReplacementDto): TagApplicationReplacementDto =
        c.send(HttpMethod.Put, "stables/$stableId/tag-applications/${r.applicationId}/replacements/${r.id}", r)

    suspend fun deleteReplacement(stableId: String, applicationId: String, id: String) =
        c.delete("stables/$stableId/tag-applications/$applicationId/replacements/$id")
}
