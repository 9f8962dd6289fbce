/*
 * Serialization spec for StationEntry values that adds nothing to SerializationSpec.
 */
package talnolor;

public final class NearbyStationList extends SerializationSpec<StationEntry> {
}
