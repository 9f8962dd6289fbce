/*
 * Shows user and password fields and a sign-in button; a tap posts both as JSON to the configured
 * service's /token off the main thread, stores the answer's access_token via SecureStore and fires
 * loginSuccess, while an exception, non-200 status or missing token fires loginError.
 */
package de.talnolor.openid

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.LoginEvents
import talnolor.SecureStore
import talnolor.createSpfService
import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain stand-in of the sign-in screen (an OpenID sign-in service, not in the dump) that the booking
 * screens load by name: user and password go to the sales platform's `<url>/token`, whose token is kept
 * where the sales platform's client reads it; then LoginEvents tells the booking screen how it went.
 */
class OpenIdLoginDialog : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val user = EditText(context).apply { hint = "User" }
        val password = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val signIn = Button(context).apply { text = "Sign in" }
        signIn.setOnClickListener {
            val body = """{"username":"${user.text}","password":"${password.text}"}"""
            lifecycleScope.launch {
                val token = withContext(Dispatchers.IO) { runCatching { requestToken(body) }.getOrNull() }
                if (token == null) {
                    LoginEvents.loginError.setEvent(Unit)
                } else {
                    SecureStore.write(context, "de.talnolor.auth.TOKEN", token)
                    LoginEvents.loginSuccess.setEvent(Unit)
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(user)
            addView(password)
            addView(signIn)
        }
    }

    private fun requestToken(body: String): String? {
        val connection = URL(createSpfService(requireContext()).config.url + "/token").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        if (connection.responseCode != 200) return null
        val answer = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return answer.substringAfter("\"access_token\":\"", "").substringBefore('"').ifEmpty { null }
    }
}
