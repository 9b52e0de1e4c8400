/*
 * Creates DashboardViewModel with its repository passed in, because ViewModelProvider cannot
 * supply constructor arguments by itself.
 */
package com.example.cashmanagement.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.cashmanagement.data.repository.managementRepository

class DashboardViewModelFactory(private val repository: managementRepository): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true only when modelClass is DashboardViewModel or one of its supertypes, and
        // that check is what makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            return DashboardViewModel(repository) as T
        }
        // Any other requested class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
