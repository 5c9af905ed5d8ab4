package com.google.firebase.firestore

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date

/**
 * Stand-in for com.google.firebase.firestore.Query (see FirebaseFirestore): the documents of one
 * collection that pass its filters, in its order, up to its limit, read from the in-process store.
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Filter> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long = Long.MAX_VALUE
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Filter(val field: String, val operator: String, val value: Any?) {
        /** As the real store: a document lacking the field never matches; a range compares like types only. */
        fun matches(data: Map<String, Any?>): Boolean {
            if (field !in data) return false
            val stored = data[field]
            return when (operator) {
                "==" -> Values.equal(stored, value)
                ">" -> Values.rank(stored) == Values.rank(value) && Values.compare(stored, value) > 0
                else -> Values.rank(stored) == Values.rank(value) && Values.compare(stored, value) <= 0
            }
        }
    }

    private fun where(filter: Filter) = Query(firestore, collectionPath, filters + filter, orders, limit)

    fun whereEqualTo(field: String, value: Any?): Query = where(Filter(field, "==", Mapper.value(value)))

    fun whereGreaterThan(field: String, value: Any): Query = where(Filter(field, ">", Mapper.value(value)))

    fun whereLessThanOrEqualTo(field: String, value: Any): Query = where(Filter(field, "<=", Mapper.value(value)))

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query = Query(firestore, collectionPath, filters, orders + (field to direction), limit)

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = firestore.listen(this, listener)

    /** As the real one: the listener is removed when the activity stops. */
    fun addSnapshotListener(activity: Activity, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val registration = addSnapshotListener(listener)
        val application = activity.application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStopped(stopped: Activity) {
                if (stopped !== activity) return
                registration.remove()
                application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(a: Activity, state: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        return registration
    }

    /**
     * Ordered by the orderBy fields (documents lacking one are left out), or by the field of a range
     * filter when there is no orderBy, and then by document id, as the real store orders.
     */
    internal fun snapshot(): QuerySnapshot {
        val ordering = orders.ifEmpty { filters.filter { it.operator != "==" }.take(1).map { it.field to Direction.ASCENDING } }
        val direction = ordering.lastOrNull()?.second ?: Direction.ASCENDING
        val comparator = Comparator<Map.Entry<String, Map<String, Any?>>> { a, b ->
            for ((field, dir) in ordering) {
                val c = Values.compare(a.value[field], b.value[field])
                if (c != 0) return@Comparator if (dir == Direction.ASCENDING) c else -c
            }
            if (direction == Direction.ASCENDING) a.key.compareTo(b.key) else b.key.compareTo(a.key)
        }
        val found = firestore.documentsIn(collectionPath).entries
            .filter { (_, data) -> filters.all { it.matches(data) } && ordering.all { it.first in data } }
            .sortedWith(comparator)
            .take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        return QuerySnapshot(found.map { (path, data) -> QueryDocumentSnapshot(DocumentReference(firestore, path), data) })
    }
}

/** Stand-in for com.google.firebase.firestore.CollectionReference: a collection path in the store. */
class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) : Query(firestore, path) {
    val id: String get() = path.substringAfterLast('/')

    /** A new document with a generated id, as the real one makes them. */
    fun document(): DocumentReference = document((1..20).map { ID_CHARS.random() }.joinToString(""))

    fun document(documentPath: String) = DocumentReference(firestore, "$path/${documentPath.trim('/')}")

    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        val written = reference.set(data)
        return if (written.isSuccessful) Tasks.forResult(reference) else Tasks.forException(written.exception!!)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

/** Stand-in for com.google.firebase.firestore.DocumentReference: one document path in the store. */
class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/${collectionPath.trim('/')}")

    /** Replaces the whole document with a map, or with an object's getters. */
    fun set(data: Any): Task<Void> = firestore.commit(listOf(Write.Set(path, Mapper.fields(data))))

    /** Fails with NOT_FOUND when the document does not exist, as the real one. */
    fun update(field: String, value: Any?): Task<Void> =
        firestore.commit(listOf(Write.Update(path, mapOf(field to Mapper.value(value)))))

    fun delete(): Task<Void> = firestore.commit(listOf(Write.Delete(path)))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
    override fun toString() = "DocumentReference($path)"
}

/** The real store's ordering of values: null, booleans, numbers, dates, strings, then the rest. */
internal object Values {
    fun rank(v: Any?) = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Date -> 3
        is String -> 4
        else -> 5
    }

    fun compare(a: Any?, b: Any?): Int {
        if (rank(a) != rank(b)) return rank(a) - rank(b)
        return when {
            a is Long && b is Long -> a.compareTo(b)
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is Boolean && b is Boolean -> a.compareTo(b)
            a is Date && b is Date -> a.compareTo(b)
            a is String && b is String -> a.compareTo(b)
            else -> 0
        }
    }

    /** 1 equals 1.0, as in the real store. */
    fun equal(a: Any?, b: Any?) = if (rank(a) == rank(b) && rank(a) < 5) compare(a, b) == 0 else a == b
}
