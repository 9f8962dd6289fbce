/*
 * Serializable model pairing a weather type with optional text, which defaults to null when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrWeatherInformation")
public class HCISubscrWeatherInformation(
    val type: WeatherType,
    val text: String? = null,
)
