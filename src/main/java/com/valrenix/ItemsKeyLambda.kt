/*
 * Adapts a key lambda to an index lookup: invoke reads the element of items at index and returns
 * whatever key produces for it. classId picks the branch; most branches pass only the element,
 * while branch 14 and any id outside 0..17 also pass the index first. key is cast unchecked at
 * each call, so a key whose arity does not match its branch fails with ClassCastException at
 * invoke, not at construction.
 */
package com.valrenix

import kotlin.Function

@Suppress("UNCHECKED_CAST")
class ItemsKeyLambda(private val key: Function<*>, private val items: List<*>, private val classId: Int) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        when (classId) {
            0 -> {
                // Branches 0, 3, 7, 10 and 15 cast items to ArrayList, so they need that concrete
                // list type and throw ClassCastException for any other List. In every branch an
                // index outside 0 until size throws IndexOutOfBoundsException.
                val item = (items as ArrayList<*>).get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            1 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            2 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            3 -> {
                val item = (items as ArrayList<*>).get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            4 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            5 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            6 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            7 -> {
                val item = (items as ArrayList<*>).get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            8 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            9 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            10 -> {
                val item = (items as ArrayList<*>).get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            11 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            12 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            13 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            14 -> {
                val item = items.get(index)
                // Here key takes (index, element): for index 2 of listOf("a", "b", "c") it is
                // called with (2, "c").
                return (key as (Int, Any?) -> Any).invoke(index, item)
            }
            15 -> {
                val item = (items as ArrayList<*>).get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            16 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            17 -> {
                val item = items.get(index)
                return (key as (Any?) -> Any).invoke(item)
            }
            else -> {
                // Any classId above 17 or below 0, not just 18, ends up here and uses the
                // two-argument form.
                val item = items.get(index)
                return (key as (Int, Any?) -> Any).invoke(index, item)
            }
        }
    }
}
