/*
 * Each emitted map params value puts a fresh ShowMapClickListener, built from the host and that
 * value, on the button.
 */
package talnolor

import android.widget.Button
import androidx.lifecycle.Observer

class MapParamsClickObserver(
    private val button: Button,
    private val wrapper: MapButtonHost
) : Observer<MapScreen.Params> {
    override fun onChanged(mapParams: MapScreen.Params) {
        button.setOnClickListener(ShowMapClickListener(wrapper, mapParams))
    }
}
