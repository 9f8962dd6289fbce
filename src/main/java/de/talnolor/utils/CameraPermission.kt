package de.talnolor.utils

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * Registers the request of the camera permission; the callback gets the answer.
 */
fun wrapInCameraPermission(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<Array<String>, Map<String, Boolean>>,
    callback: ActivityResultCallback<Map<String, Boolean>>
): ActivityResultLauncher<Array<String>> = caller.registerForActivityResult(contract, callback)
