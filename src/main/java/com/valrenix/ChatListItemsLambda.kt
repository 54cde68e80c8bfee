/*
 * Implements a one-argument function from an index to a nullable value that reads the element at
 * that index from items and then returns null. Every classId branch, including else, does the same
 * thing, so the result never depends on classId.
 */
package com.valrenix

/** contentType padrão de items(): lê o item do índice e devolve null. */
internal class ChatListItemsLambda(
    private val classId: Int,
    private val items: List<*>,
) : Function1<@ParameterName(name = "index") Int, Any?> {
    /**
     * The read is done before null is returned, so with a standard list an index outside 0 until
     * items.size throws IndexOutOfBoundsException instead of yielding null.
     */
    override fun invoke(p1: Int): Any? = when (classId) {
        0 -> { items.get(p1); null }
        1 -> { items.get(p1); null }
        2 -> { items.get(p1); null }
        3 -> { items.get(p1); null }
        4 -> { items.get(p1); null }
        5 -> { items.get(p1); null }
        6 -> { items.get(p1); null }
        7 -> { items.get(p1); null }
        8 -> { items.get(p1); null }
        9 -> { items.get(p1); null }
        10 -> { items.get(p1); null }
        11 -> { items.get(p1); null }
        12 -> { items.get(p1); null }
        13 -> { items.get(p1); null }
        14 -> { items.get(p1); null }
        15 -> { items.get(p1); null }
        16 -> { items.get(p1); null }
        else -> { items.get(p1); null }
    }
}
