/*
 * Room entity for the orders table; flatId holds a Flat id, and the three flags track readiness,
 * delivery and payment as separate columns.
 */
package com.example.cashmanagement.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "orders")
data class Order(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val flatId: Long,
    val description: String,
    val date: Long,
    val amount: Double = 0.0,
    val contactNumber: String = "",
    val isDelivered: Boolean = false,
    val isPaid: Boolean = false,
    val isReadyToDeliver: Boolean = false,
    val userId: String = ""
)
