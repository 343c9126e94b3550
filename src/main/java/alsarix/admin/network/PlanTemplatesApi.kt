/*
 * Template calls live under plan-templates, and phases and actions nest under their template's id.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

/** Herd plan templates with their phases and actions. */
class PlanTemplatesApi(private val c: ApiClient) {
    suspend fun list(): List<PlanTemplateDto> = c.get("plan-templates")

    /**
     * PUTs the whole template; canEdit is sent along too, since the shared client encodes default
     * values.
     */
    suspend fun update(t: PlanTemplateDto): PlanTemplateDto = c.send(HttpMethod.Put, "plan-templates/${t.id}", t)

    suspend fun delete(id: String) = c.delete("plan-templates/$id")

    suspend fun phases(templateId: String): List<GroupPhaseDto> = c.get("plan-templates/$templateId/phases")

    /**
     * Phases and actions carry their templateId, so the update and delete calls take only the DTO
     * and build the nested path from it, e.g. plan-templates/{templateId}/phases/{id}.
     */
    suspend fun updatePhase(p: GroupPhaseDto): GroupPhaseDto =
        c.send(HttpMethod.Put, "plan-templates/${p.templateId}/phases/${p.id}", p)

    suspend fun deletePhase(p: GroupPhaseDto) = c.delete("plan-templates/${p.templateId}/phases/${p.id}")

    suspend fun actions(templateId: String): List<GroupActionDto> = c.get("plan-templates/$templateId/actions")

    suspend fun updateAction(a: GroupActionDto): GroupActionDto =
        c.send(HttpMethod.Put, "plan-templates/${a.templateId}/actions/${a.id}", a)

    suspend fun deleteAction(a: GroupActionDto) = c.delete("plan-templates/${a.templateId}/actions/${a.id}")
}
