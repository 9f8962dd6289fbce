/*
 * A speech-input result contract. The intent comes from AppUtils.getSpeechIntent with
 * "web_search", ignoring the input. The result is the first recognised string, or null when the
 * result code is not OK, the data is missing, or the result list is absent or empty.
 */
package talnolor

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.ComponentActivity
import de.talnolor.utils.AppUtils

class WebSearchSpeechContract : ResultContract<Void?, String?>() {
    override fun createIntent(context: ComponentActivity, v: Void?): Intent =
        AppUtils.getSpeechIntent("web_search")

    override fun parseResult(resultCode: Int, intentData: Intent?): String? {
        return if (
            resultCode == Activity.RESULT_OK
            && intentData != null
        ) {
            intentData
                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                ?.firstOrNull()
        } else {
            null
        }
    }
}
