/*
 * Exposes the shopName node under users/uid/profile as a Flow: each collection of shopNameFlow
 * runs observeShopName inside callbackFlow, which attaches its own ShopNameListener tied to that
 * producer scope.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private suspend fun ProducerScope<String?>.observeShopName(
    repository: managementRepository,
    uid: String
) {
    val ref = repository.firebaseDatabase
        .child("users").child(uid).child("profile").child("shopName")

    val listener = ref.addValueEventListener(ShopNameListener(scope = this))
    // Keep the listener registered until the flow's collector goes away
    awaitClose { ref.removeEventListener(listener) }
}

internal fun shopNameFlow(repository: managementRepository, uid: String): Flow<String?> =
    callbackFlow { observeShopName(repository, uid) }
