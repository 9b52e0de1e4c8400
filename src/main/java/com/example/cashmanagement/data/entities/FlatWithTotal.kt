/*
 * Plain holder, not a Room entity, pairing a flat with a mutable total.
 */
package com.example.cashmanagement.data.entities

data class FlatWithTotal(
    val flat: Flat,
    var totalAmount: Double = 0.0
)
