/*
 * Bridges a Firebase value listener into a channel of shop names, sending null on cancellation.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.channels.ProducerScope

internal class ShopNameListener(
    private val scope: ProducerScope<String?>
) : com.google.firebase.database.ValueEventListener {
    override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
        // trySend never suspends inside the callback; an absent value is sent as null.
        scope.trySend(snapshot.getValue(String::class.java))
    }

    override fun onCancelled(error: com.google.firebase.database.DatabaseError) {
        scope.trySend(null)
    }
}
