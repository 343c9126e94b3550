package alsarix.admin.network

import alsarix.admin.session.SessionStore
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** The backend's base URL: `-Dams.api.url`, else `AMS_API_URL`, else the local default. */
fun defaultApiUrl(): String = System.getProperty("ams.api.url") ?: System.getenv("AMS_API_URL") ?: "http://localhost:8080"

/** Thrown for a refused call, carrying the backend's message. */
class ApiException(message: String) : Exception(message)

/**
 * The HTTP client every API shares: JSON bodies, the base URL, and the session's bearer token read
 * afresh for each request.
 */
class ApiClient(val session: SessionStore, baseUrl: String = defaultApiUrl()) {
    val http = HttpClient(CIO) {
        // ignoreUnknownKeys lets responses carry fields the DTOs lack. encodeDefaults keeps
        // default-valued fields such as receivesNotifications = true and batch = 1 in request
        // bodies instead of omitting them.
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; encodeDefaults = true }) }
        defaultRequest {
            url(baseUrl.trimEnd('/') + "/")
            // Read as each request is built; with no token, no Authorization header is sent.
            session.token.value?.let { bearerAuth(it) }
        }
        HttpResponseValidator {
            // Any non-2xx status throws, using the body text, or the status description when the
            // body is blank.
            validateResponse { r ->
                if (!r.status.isSuccess()) throw ApiException(r.bodyAsText().ifBlank { r.status.description })
            }
        }
    }

    /** Runs a request on the UI dispatcher, so that its caller resumes where screen state is written. */
    suspend fun <T> call(request: suspend HttpClient.() -> T): T = withContext(Dispatchers.Main) { http.request() }

    /** GET [path] with the non-null [query] values as parameters. */
    suspend inline fun <reified T> get(path: String, vararg query: Pair<String, Any?>): T =
        call { get(path) { query.forEach { (k, v) -> if (v != null) parameter(k, v) } }.body() }

    /** Sends [body] as JSON with [method] and decodes the answer. */
    suspend inline fun <reified T, reified B> send(method: HttpMethod, path: String, body: B): T =
        call {
            request(path) {
                this.method = method
                contentType(ContentType.Application.Json)
                // B is reified so its type reaches setBody and the JSON serializer.
                setBody(body)
            }.body()
        }

    /**
     * The response body is ignored, but a refused delete still throws through the validator.
     */
    suspend fun delete(path: String) {
        call { delete(path) }
    }
}
