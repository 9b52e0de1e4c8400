package com.example.cashmanagement.data.repository

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

private suspend fun ProducerScope<String?>.observeShopName(
    repository: managementRepository,
    uid: String
) {
    // Listens only at the shopName node, so changes elsewhere in the profile send nothing.
    val ref = repository.firebaseDatabase
        .child("users").child(uid).child("profile").child("shopName")

    val listener = ref.addValueEventListener(ShopNameListener(channel = this))
    // Keep the listener registered until the flow's collector goes away
    awaitClose { ref.removeEventListener(listener) }
}
