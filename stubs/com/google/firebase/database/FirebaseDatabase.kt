/*
 * Stand-in for the Firebase Realtime Database client, which no package registry reachable here
 * serves. It holds the members the app calls. One in-memory JSON tree per process plays the
 * server: a write replaces the value at its path and then fires the value and child listeners whose
 * data it changed, on the writing thread. Values are stored the way Firebase stores them: maps,
 * strings, booleans, numbers (integral ones read back as Long) and objects through their getters
 * (getX and isX become "x"); null removes a value, and a map left empty disappears.
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Modifier

class FirebaseDatabase private constructor() {
    private val lock = Any()
    private var root: Any? = null
    private val valueListeners = mutableListOf<Pair<List<String>, ValueEventListener>>()
    private val childListeners = mutableListOf<Pair<List<String>, ChildEventListener>>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /** The tree lives in memory only, so there is nothing to persist. */
    fun setPersistenceEnabled(enabled: Boolean) {}

    internal fun read(path: List<String>): Any? = synchronized(lock) { valueAt(root, path) }

    internal fun write(path: List<String>, value: Any?) {
        val events = synchronized(lock) {
            val old = root
            root = withValue(old, path, normalize(value))
            changesBetween(old, root)
        }
        events.forEach { it() }
    }

    internal fun addValueListener(path: List<String>, listener: ValueEventListener) {
        val current = synchronized(lock) {
            valueListeners.add(path to listener)
            valueAt(root, path)
        }
        listener.onDataChange(DataSnapshot(path.lastOrNull(), current))
    }

    internal fun addChildListener(path: List<String>, listener: ChildEventListener) {
        val current = synchronized(lock) {
            childListeners.add(path to listener)
            valueAt(root, path)
        }
        childrenOf(current).forEach { (key, value) -> listener.onChildAdded(DataSnapshot(key, value), null) }
    }

    internal fun removeListener(path: List<String>, listener: Any) {
        synchronized(lock) {
            valueListeners.remove(path to listener)
            childListeners.remove(path to listener)
        }
    }

    private fun changesBetween(old: Any?, new: Any?): List<() -> Unit> {
        val events = mutableListOf<() -> Unit>()
        for ((path, listener) in valueListeners) {
            val after = valueAt(new, path)
            if (valueAt(old, path) != after) events += { listener.onDataChange(DataSnapshot(path.lastOrNull(), after)) }
        }
        for ((path, listener) in childListeners) {
            val before = childrenOf(valueAt(old, path))
            val after = childrenOf(valueAt(new, path))
            for ((key, value) in after) {
                val snapshot = DataSnapshot(key, value)
                when (before[key]) {
                    null -> events += { listener.onChildAdded(snapshot, null) }
                    value -> {}
                    else -> events += { listener.onChildChanged(snapshot, null) }
                }
            }
            for ((key, value) in before) {
                if (key !in after) events += { listener.onChildRemoved(DataSnapshot(key, value)) }
            }
        }
        return events
    }

    companion object {
        @Volatile
        private var instance: FirebaseDatabase? = null

        @JvmStatic
        fun getInstance(): FirebaseDatabase =
            instance ?: synchronized(this) { instance ?: FirebaseDatabase().also { instance = it } }

        internal fun childrenOf(value: Any?): Map<String, Any?> =
            (value as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value } ?: emptyMap()

        internal fun valueAt(node: Any?, path: List<String>): Any? =
            path.fold(node) { current, key -> (current as? Map<*, *>)?.get(key) }

        /** Copies the maps along the path only, so an old root still shows the old tree. */
        private fun withValue(node: Any?, path: List<String>, value: Any?): Any? {
            if (path.isEmpty()) return value
            val children = LinkedHashMap(childrenOf(node))
            val child = withValue(children[path[0]], path.drop(1), value)
            if (child == null) children.remove(path[0]) else children[path[0]] = child
            return children.ifEmpty { null }
        }

        private fun normalize(value: Any?): Any? = when (value) {
            null, is String, is Boolean -> value
            is Double, is Float -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
            is Number -> value.toLong()
            is Map<*, *> -> value.entries
                .mapNotNull { (key, child) -> normalize(child)?.let { key.toString() to it } }
                .toMap(LinkedHashMap()).ifEmpty { null }
            else -> normalize(propertiesOf(value))
        }

        private fun propertiesOf(bean: Any): Map<String, Any?> = bean.javaClass.methods
            .filter { it.parameterCount == 0 && it.declaringClass != Any::class.java && !Modifier.isStatic(it.modifiers) }
            .mapNotNull { method ->
                val name = method.name
                val property = when {
                    name.startsWith("get") && name.length > 3 -> name.substring(3)
                    name.startsWith("is") && name.length > 2 && method.returnType == Boolean::class.javaPrimitiveType -> name.substring(2)
                    else -> return@mapNotNull null
                }
                property.replaceFirstChar { it.lowercase() } to method.invoke(bean)
            }
            .toMap()
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    /** Takes one key or a slash-separated path such as "users/abc". */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(path.lastOrNull(), database.read(path)))

    fun keepSynced(keepSynced: Boolean) {}

    /** Reports the current value at once, then every change of it. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.addValueListener(path, listener)
        return listener
    }

    /** Reports every child already there as added, then each child added, changed or removed. */
    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.addChildListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = database.removeListener(path, listener)

    fun removeEventListener(listener: ChildEventListener) = database.removeListener(path, listener)
}

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = FirebaseDatabase.childrenOf(value).map { (key, child) -> DataSnapshot(key, child) }

    fun child(path: String): DataSnapshot {
        val keys = path.split('/').filter { it.isNotEmpty() }
        return DataSnapshot(keys.lastOrNull() ?: key, FirebaseDatabase.valueAt(value, keys))
    }

    fun <T> getValue(valueType: Class<T>): T? = value?.let { valueType.cast(it) }
}

class DatabaseError internal constructor(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}
