package talnolor

/** The data view a request is answered from: its name, version and provider. */
class MapMarkerData(val name: String?, val version: String?, val provider: String?)
