package talnolor

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract

/** A contract whose intent is made for the activity that launches it. */
abstract class ActivityIntentContract<I, O> : ActivityResultContract<I, O>() {
    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    override fun createIntent(context: Context, input: I): Intent = createIntent(context as ComponentActivity, input)
}
