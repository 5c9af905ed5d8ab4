package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Date
import java.util.TreeMap

/**
 * Stand-in for Cloud Firestore (com.google.firebase.firestore, not served here): an in-process
 * document store, one per running app (see FirebaseApp). Documents live under slash paths
 * (Users/{uid}/tblPets/5). A write is applied at once and its Task completes through
 * play-services-tasks, whose listeners run on the main thread; snapshot listeners hear on the main
 * thread whenever their query's result has changed. Values are kept as the real store keeps them
 * (see Mapper): whole numbers as Long, other numbers as Double, objects as maps of their getters.
 */
class FirebaseFirestore private constructor() {
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val watches = mutableListOf<Watch>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath.trim('/'))

    /** Runs the function on a new batch and commits it: all its writes land, or none. */
    fun runBatch(function: WriteBatch.Function): Task<Void> = WriteBatch(this).also { function.apply(it) }.commit()

    internal fun commit(writes: List<Write>): Task<Void> {
        val source = TaskCompletionSource<Void>()
        val error = synchronized(this) { apply(writes) }
        if (error == null) {
            source.setResult(null)
            synchronized(this) { watches.toList() }.forEach { it.post() }
        } else {
            source.setException(error)
        }
        return source.task
    }

    private fun apply(writes: List<Write>): FirebaseFirestoreException? {
        if (writes.size > 500) return FirebaseFirestoreException("INVALID_ARGUMENT: maximum 500 writes allowed per request")
        val staged = HashMap<String, Map<String, Any?>?>()
        for (write in writes) {
            val current = if (write.path in staged) staged[write.path] else documents[write.path]
            staged[write.path] = when (write) {
                is Write.Set -> write.data
                is Write.Update -> (current ?: return FirebaseFirestoreException("NOT_FOUND: No document to update: ${write.path}")) + write.fields
                is Write.Delete -> null
            }
        }
        for ((path, data) in staged) if (data == null) documents.remove(path) else documents[path] = data
        return null
    }

    /** Drops a document and all below it, as deleting an account does (see FirebaseUser.delete). */
    internal fun deleteTree(path: String) {
        synchronized(this) { documents.keys.removeAll { it == path || it.startsWith("$path/") } }
        synchronized(this) { watches.toList() }.forEach { it.post() }
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    /** The documents directly in a collection, by id. */
    internal fun documentsIn(collectionPath: String): Map<String, Map<String, Any?>> = synchronized(this) {
        val prefix = "$collectionPath/"
        documents.subMap(prefix, "$prefix\uffff").filterKeys { it.indexOf('/', prefix.length) < 0 }
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val watch = Watch(query, listener)
        synchronized(this) { watches.add(watch) }
        watch.post()
        return watch
    }

    private inner class Watch(val query: Query, val listener: EventListener<QuerySnapshot>) : ListenerRegistration {
        @Volatile private var removed = false
        private var delivered: QuerySnapshot? = null

        fun post() {
            main.post {
                if (removed) return@post
                val snapshot = query.snapshot()
                if (snapshot != delivered) {
                    delivered = snapshot
                    listener.onEvent(snapshot, null)
                }
            }
        }

        override fun remove() {
            removed = true
            synchronized(this@FirebaseFirestore) { watches.remove(this) }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = FirebaseApp.getInstance().get(FirebaseFirestore::class.java) { FirebaseFirestore() }
    }
}

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

internal sealed class Write(val path: String) {
    class Set(path: String, val data: Map<String, Any?>) : Write(path)
    class Update(path: String, val fields: Map<String, Any?>) : Write(path)
    class Delete(path: String) : Write(path)
}

/** A set of writes committed together. */
class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<Write>()

    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    fun set(documentRef: DocumentReference, data: Any) = apply { writes += Write.Set(documentRef.path, Mapper.fields(data)) }

    fun update(documentRef: DocumentReference, field: String, value: Any?) =
        apply { writes += Write.Update(documentRef.path, mapOf(field to Mapper.value(value))) }

    fun delete(documentRef: DocumentReference) = apply { writes += Write.Delete(documentRef.path) }

    fun commit(): Task<Void> = firestore.commit(writes.toList())
}

/** Turns what the app writes into stored values, as the real SDK's mapper does. */
internal object Mapper {
    @Suppress("UNCHECKED_CAST")
    fun fields(data: Any): Map<String, Any?> = value(data) as? Map<String, Any?>
        ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: ${data.javaClass.name}")

    fun value(v: Any?): Any? = when (v) {
        null, is Boolean, is String, is Date -> v
        is Byte, is Short, is Int, is Long -> (v as Number).toLong()
        is Float, is Double -> (v as Number).toDouble()
        is Map<*, *> -> v.entries.associate { (key, x) -> key.toString() to value(x) }
        is Collection<*> -> v.map(::value)
        is Array<*> -> throw IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead")
        is Enum<*> -> v.name
        else -> v.javaClass.methods.filter(::isGetter).sortedBy { it.name }.associate { fieldName(it.name) to value(it.invoke(v)) }
    }

    private fun isGetter(m: Method) = m.parameterCount == 0 && !Modifier.isStatic(m.modifiers) && !m.isBridge &&
        !m.isSynthetic && m.returnType != Void.TYPE && m.declaringClass != Any::class.java &&
        (m.name.startsWith("get") && m.name.length > 3 || m.name.startsWith("is") && m.name.length > 2)

    /** getID -> id, getPetID -> petID, getDOB -> dob, isHidden -> hidden: the leading capitals go lower case. */
    private fun fieldName(getter: String): String {
        val name = getter.removePrefix(if (getter.startsWith("get")) "get" else "is")
        val capitals = name.takeWhile { it.isUpperCase() }.length
        return name.substring(0, capitals).lowercase() + name.substring(capitals)
    }
}
