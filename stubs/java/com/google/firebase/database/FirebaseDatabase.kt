// Stand-in for Firebase Realtime Database (FirebaseDatabase): one in-memory tree of maps and
// values, with value listeners called on the main thread. Thread-safe: the server stand-in writes
// it from its own threads.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class FirebaseDatabase private constructor() {
    private class Registration(val path: List<String>, val listener: ValueEventListener, var last: Any?)

    private val lock = Any()
    private val root = HashMap<String, Any?>()
    private val registrations = ArrayList<Registration>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): Any? = synchronized(lock) { copy(valueAt(path)) }

    internal fun write(path: List<String>, value: Any?) {
        val stored = toStored(value)
        synchronized(lock) {
            if (path.isEmpty()) {
                root.clear()
                @Suppress("UNCHECKED_CAST")
                if (stored is Map<*, *>) root.putAll(stored as Map<String, Any?>)
            } else {
                put(root, path, stored)
            }
            for (registration in registrations) {
                val related = registration.path.take(path.size) == path ||
                    path.take(registration.path.size) == registration.path
                if (!related) continue
                val now = copy(valueAt(registration.path))
                if (now != registration.last) {
                    registration.last = now
                    deliver(registration.listener, now)
                }
            }
        }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            val now = copy(valueAt(path))
            registrations.add(Registration(path, listener, now))
            deliver(listener, now)
        }
    }

    internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) { registrations.removeAll { it.path == path && it.listener === listener } }
    }

    private fun deliver(listener: ValueEventListener, value: Any?) {
        Handler(Looper.getMainLooper()).post { listener.onDataChange(DataSnapshot(value)) }
    }

    private fun valueAt(path: List<String>): Any? {
        var node: Any? = root
        for (key in path) node = (node as? Map<*, *>)?.get(key)
        return node
    }

    /** Puts value at path below node (null removes it) and drops maps left empty. */
    private fun put(node: HashMap<String, Any?>, path: List<String>, value: Any?) {
        val key = path[0]
        if (path.size == 1) {
            if (value == null) node.remove(key) else node[key] = value
            return
        }
        @Suppress("UNCHECKED_CAST")
        var child = node[key] as? HashMap<String, Any?>
        if (child == null) {
            if (value == null) return
            child = HashMap()
            node[key] = child
        }
        put(child, path.drop(1), value)
        if (child.isEmpty()) node.remove(key)
    }

    /** A deep copy that callers may keep: maps become read-only maps of copies. */
    private fun copy(value: Any?): Any? =
        if (value is Map<*, *>) value.entries.associate { it.key.toString() to copy(it.value) } else value

    /**
     * The stored form of a value: Map as map, whole numbers as Long, other numbers as Double,
     * String and Boolean as they are, any other object as a map of its getters' properties.
     * Null and empty maps mean no value.
     */
    private fun toStored(value: Any?): Any? {
        val stored: Any? = when (value) {
            null -> null
            is String, is Boolean, is Long, is Double -> value
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Map<*, *> -> HashMap<String, Any?>().also { map ->
                for ((key, item) in value) toStored(item)?.let { map[key.toString()] = it }
            }
            else -> HashMap<String, Any?>().also { map ->
                for (getter in value.javaClass.methods) {
                    val name = propertyName(getter) ?: continue
                    toStored(getter.invoke(value))?.let { map[name] = it }
                }
            }
        }
        return if (stored is Map<*, *> && stored.isEmpty()) null else stored
    }

    /** "getHtft_sku" gives "htft_sku", a boolean "isNew" gives "new"; other methods give null. */
    private fun propertyName(method: Method): String? {
        if (method.parameterCount != 0 || Modifier.isStatic(method.modifiers)) return null
        val name = method.name
        val bare = when {
            name == "getClass" -> return null
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            name.startsWith("is") && name.length > 2 &&
                (method.returnType == Boolean::class.javaPrimitiveType ||
                    method.returnType == Boolean::class.javaObjectType) -> name.substring(2)
            else -> return null
        }
        return bare.replaceFirstChar { it.lowercaseChar() }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
