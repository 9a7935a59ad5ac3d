/*
 * Factory functions that copy varargs into a mutable list for QueryParams, passing the flag as
 * true or false, or leaving it unset.
 */
package app.queryparams

fun empty(): QueryParams {
    return QueryParams()
}

fun ofEnabled(vararg parameters: Any?): QueryParams {
    return QueryParams(parameters.toMutableList(), true)
}

fun ofDisabled(vararg parameters: Any?): QueryParams {
    return QueryParams(parameters.toMutableList(), false)
}

fun of(vararg parameters: Any?): QueryParams {
    return QueryParams(parameters.toMutableList())
}
