package app.queryparams

/**
 * The values of a query, in order, and whether the query is to be run with them (ofEnabled,
 * ofDisabled); of() and empty() give an enabled query.
 */
class QueryParams(
    val parameters: MutableList<Any?> = mutableListOf(),
    val enabled: Boolean = true
) {
    val size: Int get() = parameters.size

    fun isEmpty(): Boolean = parameters.isEmpty()

    operator fun get(index: Int): Any? = parameters[index]

    fun add(value: Any?): QueryParams {
        parameters.add(value)
        return this
    }

    override fun toString(): String = "QueryParams(enabled=$enabled, parameters=$parameters)"
}
