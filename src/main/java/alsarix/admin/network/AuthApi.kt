/*
 * Signs in by posting email and password as JSON, decoding token and user.
 */
package alsarix.admin.network

import io.ktor.http.HttpMethod

class AuthApi(private val c: ApiClient) {
    suspend fun signIn(email: String, password: String): SignInResponse =
        c.send(HttpMethod.Post, "auth/login", SignInRequest(email, password))
}
