/*
 * Immutable value of four integers, compared and copied field by field.
 */
package app.ixdavio.preview

data class IxdavioCreateUserPaperRect(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int
)
