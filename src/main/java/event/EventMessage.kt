package event

/**
 * An event the native side sends to the Flutter pages over FlutterEventBridge's event channels:
 * a map the standard codec carries, {"event": name, "data": value}.
 */
object EventMessage {

    @JvmStatic
    fun create(event: String, data: Any?): Map<String, Any?> = mapOf("event" to event, "data" to data)
}
