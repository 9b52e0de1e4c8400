/*
 * Room entity for the flats table; an id of 0 lets Room generate the key on insert.
 */
package com.example.cashmanagement.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "flats")
data class Flat(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val flatNumber: String,
    val phoneNumber: String = "",
    val userId: String = ""
)
