/*
 * Reaches a stable's milk sessions and the tests inside each session, all under
 * stables/{stableId}, so every call needs the stable id the session belongs to.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

/** Milk recording: a stable's sessions and each session's measurements. */
class MilkApi(private val c: ApiClient) {
    suspend fun sessions(stableId: String): List<MilkSessionSummaryDto> = c.get("stables/$stableId/milk-sessions")

    /**
     * Only the date is sent; the backend answers with the new session summary, including its id.
     */
    suspend fun createSession(stableId: String, date: String): MilkSessionSummaryDto =
        c.send(HttpMethod.Post, "stables/$stableId/milk-sessions", NewMilkSessionRequest(date))

    suspend fun deleteSession(stableId: String, id: String) = c.delete("stables/$stableId/milk-sessions/$id")

    suspend fun tests(stableId: String, sessionId: String): List<AnimalMilkTestDto> =
        c.get("stables/$stableId/milk-sessions/$sessionId/tests")

    /**
     * The path comes from the test's own sessionId and id, so callers pass just the stable id
     * beside the DTO, and the same holds for deleteTest.
     */
    suspend fun updateTest(stableId: String, t: AnimalMilkTestDto): AnimalMilkTestDto =
        c.send(HttpMethod.Put, "stables/$stableId/milk-sessions/${t.sessionId}/tests/${t.id}", t)

    suspend fun deleteTest(stableId: String, t: AnimalMilkTestDto) =
        c.delete("stables/$stableId/milk-sessions/${t.sessionId}/tests/${t.id}")
}
