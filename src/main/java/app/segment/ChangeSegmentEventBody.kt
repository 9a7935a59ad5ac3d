/*
 * Carries nullable segment and product IDs for a change event; both default to 0, not null.
 */
package app.segment

data class ChangeSegmentEventBody(
    @get:JvmName("readSegmentId") val segmentId: Long? = 0,
    @get:JvmName("readProductId") val productId: Long? = 0
)
