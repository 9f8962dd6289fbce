/*
 * Supplies the traffic settings ImageView, looked up by id inside the given control each time it
 * is invoked.
 */
package talnolor

import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.ui.view.TrafficSettingsControl

class TrafficSettingsImageLambda(private val control: TrafficSettingsControl) : Function0<ImageView> {
    override fun invoke(): ImageView = control.findViewById(R.id.image_mobilitymap_traffic_settings)
}
