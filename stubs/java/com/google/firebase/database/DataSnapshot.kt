// Stand-in for Firebase Realtime Database's DataSnapshot, DatabaseError and ValueEventListener.
package com.google.firebase.database

/** value is a Map<String, Any?> for a node, or a Long, Double, String, Boolean, or null. */
class DataSnapshot internal constructor(val value: Any?) {
    fun child(path: String): DataSnapshot {
        var node = value
        for (key in path.split("/").filter { it.isNotEmpty() }) node = (node as? Map<*, *>)?.get(key)
        return DataSnapshot(node)
    }

    fun exists(): Boolean = value != null
}

class DatabaseError internal constructor(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
