package talnolor;

import androidx.compose.foundation.interaction.Interaction;

/**
 * Implements Interaction with no members; instances carry only their type.
 * Declares no fields or methods, so its instances carry no state.
 */
public final class EmptyMarker implements Interaction {

}
