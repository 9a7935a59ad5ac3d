package message

/**
 * An event for the Flutter pages, sent through FlutterEventBridge: the event's name and its value,
 * as the map the Dart side reads ({"event": name, "data": value}).
 */
object EventMessage {
    @JvmStatic
    fun create(event: String, value: Any?): Map<String, Any?> = mapOf("event" to event, "data" to value)
}
