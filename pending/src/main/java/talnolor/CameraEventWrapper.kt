package talnolor

import android.content.Context
import de.talnolor.maps.component.ZoomPositionBuilder

class CameraEventWrapper(val cameraEvent: CameraEvent) : CameraEventSource() {

    companion object {
        // Touches the ZoomPositionBuilder companion so it is initialised together with this class.
        init {
            ZoomPositionBuilder.Companion
        }
    }

    /**
     * Returns the wrapped event as is; the context is not used.
     */
    override suspend fun loadCameraEvent(context: Context): CameraEvent = cameraEvent
}
