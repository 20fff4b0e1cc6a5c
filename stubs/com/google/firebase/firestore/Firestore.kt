// Stands in for the Cloud Firestore SDK and its server, neither of which can be had here: one
// database in this process, shared by every getInstance() caller, with only the members the app
// calls. It starts empty; the app's own add form fills it.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.UUID

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, MutableList<DocumentSnapshot>>()
    private val listeners = ArrayList<Listener>()
    private var lastWrite = 0L

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun documents(path: String): List<DocumentSnapshot> =
        synchronized(this) { collections[path].orEmpty().toList() }

    internal fun write(path: String, data: Map<String, Any>): String {
        val id = UUID.randomUUID().toString().replace("-", "").take(20)
        synchronized(this) {
            // The server's clock never repeats a time, so writes in one millisecond still order.
            lastWrite = maxOf(System.currentTimeMillis(), lastWrite + 1)
            val stored = data.mapValues { (_, value) ->
                if (value === FieldValue.serverTimestamp()) Date(lastWrite) else normalize(value)
            }
            collections.getOrPut(path) { ArrayList() }.add(DocumentSnapshot(id, stored))
            listeners.forEach { it.deliverIfChanged() }
        }
        return id
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val registration = Listener(query, listener)
        synchronized(this) {
            listeners.add(registration)
            registration.deliverIfChanged()
        }
        return registration
    }

    /**
     * Delivers the whole result on the main thread, first at once and then whenever it changes,
     * until it is removed.
     */
    private inner class Listener(val query: Query, val listener: EventListener<QuerySnapshot>) :
        ListenerRegistration {
        private var delivered: List<String>? = null

        fun deliverIfChanged() {
            val documents = query.run()
            val ids = documents.map { it.id }
            if (ids == delivered) return
            delivered = ids
            // A delivery still queued when the listener is removed is dropped.
            Handler(Looper.getMainLooper()).post { if (this in listeners) listener.onEvent(QuerySnapshot(documents), null) }
        }

        override fun remove() {
            synchronized(this@FirebaseFirestore) { listeners.remove(this) }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance

        /** Whole numbers are stored as Long and decimals as Double, as Firestore returns them. */
        internal fun normalize(value: Any?): Any? = when (value) {
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            else -> value
        }
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) =
        Query(firestore, path, filters + (field to FirebaseFirestore.normalize(value)), orders, limit)

    fun orderBy(field: String, direction: Direction) =
        Query(firestore, path, filters, orders + (field to direction), limit)

    fun limit(limit: Long) = Query(firestore, path, filters, orders, limit)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.listen(this, listener)

    internal fun run(): List<DocumentSnapshot> {
        // As Firestore does, a document without an ordered-by field is left out.
        var result = firestore.documents(path).filter { document ->
            filters.all { (field, value) -> document.data.containsKey(field) && document.data[field] == value } &&
                orders.all { (field, _) -> document.data.containsKey(field) }
        }
        if (orders.isNotEmpty()) {
            result = result.sortedWith { a, b ->
                orders.asSequence().map { (field, direction) ->
                    @Suppress("UNCHECKED_CAST")
                    val order = compareValues(a.data[field] as Comparable<Any>?, b.data[field] as Comparable<Any>?)
                    if (direction == Direction.DESCENDING) -order else order
                }.firstOrNull { it != 0 } ?: 0
            }
        }
        return if (limit != null) result.take(limit.toInt()) else result
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {
    /** Stores a copy of the map under a new generated id. */
    fun add(data: Map<String, Any>): Task<DocumentReference> =
        Tasks.forResult(DocumentReference(firestore.write(path, data)))
}

class DocumentReference internal constructor(val id: String)

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>)

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException internal constructor(message: String) : Exception(message)

class FieldValue private constructor() {
    companion object {
        private val SERVER_TIMESTAMP = FieldValue()

        /** Turned into the time of the write when it is stored. */
        @JvmStatic
        fun serverTimestamp() = SERVER_TIMESTAMP
    }
}
