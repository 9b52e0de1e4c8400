/*
 * Builds the app-wide database and repository lazily on first access. At startup it turns on
 * Firebase offline persistence, before any other use of the Firebase database.
 */
package com.example.cashmanagement

import android.app.Application

import com.example.cashmanagement.data.AppDatabase
import com.example.cashmanagement.data.repository.managementRepository
import com.google.firebase.database.FirebaseDatabase

class managementApplication : Application() {
    val database by lazy { AppDatabase.getDatabase(this) }
    val repository by lazy { managementRepository(database) }

    override fun onCreate() {
        super.onCreate()
        // Enable Firebase offline persistence
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
    }
}
