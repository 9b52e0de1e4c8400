/*
 * Room pairs an order with the flat whose id matches flatId, or null.
 */
package com.example.cashmanagement.data.entities

import androidx.room.Embedded
import androidx.room.Relation

data class OrderWithFlat(
    @Embedded val order: Order,
    @Relation(
        parentColumn = "flatId",
        entityColumn = "id"
    )
    val flat: Flat?
)
