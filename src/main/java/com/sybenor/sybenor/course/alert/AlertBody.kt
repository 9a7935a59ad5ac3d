/*
 * Singly linked alert node: an id plus the next node, null-terminated.
 */
package com.sybenor.sybenor.course.alert

data class AlertBody(
        var id: String,
        var next: AlertBody?) {
}
