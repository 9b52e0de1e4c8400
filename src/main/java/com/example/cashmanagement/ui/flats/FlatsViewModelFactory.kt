/*
 * Builds FlatsViewModel around the given repository for ViewModelProvider, and any other requested
 * class throws.
 */
package com.example.cashmanagement.ui.flats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.cashmanagement.data.repository.managementRepository

class FlatsViewModelFactory(private val repository: managementRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when the requested class is FlatsViewModel or one of its supertypes, so the
        // unchecked cast to T holds.
        if (modelClass.isAssignableFrom(FlatsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FlatsViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
