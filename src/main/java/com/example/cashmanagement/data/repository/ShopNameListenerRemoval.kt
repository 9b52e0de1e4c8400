/*
 * Detaches the given listener from the users/uid/profile/shopName node when invoked, so an
 * instance can serve as a cleanup callback.
 */
package com.example.cashmanagement.data.repository

internal class ShopNameListenerRemoval(
    private val repository: managementRepository,
    private val uid: String,
    private val listener: com.google.firebase.database.ValueEventListener
) : () -> Unit {
    override fun invoke() {
        repository.firebaseDatabase.child("users").child(uid).child("profile").child("shopName")
            .removeEventListener(listener)
    }
}
