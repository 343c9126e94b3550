/*
 * Renders a sign-in form and, on submit, exchanges the email and password for a token, stores it
 * with the user in the session and registers the installation for push. Each button press launches
 * one coroutine in the screen's scope. The busy flag disables the button from the credential call
 * until that coroutine ends. Session storage and push registration run in that order inside one
 * non-cancellable block. The message of any exception, or a generic text, is shown under the
 * fields.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import alsarix.admin.push.registerPushToken
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource

/** Email and password; a signed-in session also registers this installation's push token. */
@Composable
fun SignInScreen(services: AdminServices) {
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Both messages are resolved here during composition because stringResource is composable and
    // cannot be called from inside the launched coroutine.
    val emptyFields = stringResource(Res.string.error_empty_fields)
    val errorGeneric = stringResource(Res.string.error_generic)
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(Res.string.login_title), style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(email.value, { email.value = it }, Modifier.width(320.dp), label = { Text(stringResource(Res.string.login_email)) }, singleLine = true)
        OutlinedTextField(
            password.value, { password.value = it }, Modifier.width(320.dp),
            label = { Text(stringResource(Res.string.login_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(enabled = !busy.value, onClick = {
            scope.launch {
                // The blank check runs before busy is set, so an empty field only shows the
                // message and never reaches the server. A field holding only spaces counts as
                // blank.
                if (email.value.isBlank() || password.value.isBlank()) {
                    error.value = emptyFields
                    return@launch
                }
                busy.value = true
                try {
                    val signed = services.auth.signIn(email.value.trim(), password.value)
                    // Signing in leaves this screen and cancels its scope; the registration must still run.
                    withContext(NonCancellable) {
                        services.session.signIn(signed.token, signed.user)
                        registerPushToken(services.devices)
                    }
                } catch (e: Exception) {
                    // A failure of the credential call, of storing the session or of registration
                    // all land here. A null exception message falls back to the generic text.
                    error.value = e.message ?: errorGeneric
                } finally {
                    // Runs after success and after failure, so a failed attempt re-enables the
                    // button for another try.
                    busy.value = false
                }
            }
        }) {
            Text(stringResource(Res.string.login_button))
        }
    }
}
