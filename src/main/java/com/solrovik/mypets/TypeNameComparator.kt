/*
 * Orders ListQueryResult items ascending by typeName using compareValues.
 */
package com.solrovik.mypets

class TypeNameComparator<T> : Comparator<ListQueryResult> {
    override fun compare(o: ListQueryResult, o1: ListQueryResult): Int =
        compareValues(o.typeName, o1.typeName)

}
