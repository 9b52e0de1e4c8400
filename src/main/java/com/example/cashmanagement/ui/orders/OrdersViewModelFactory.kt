/*
 * Builds OrdersViewModel with the given repository for ViewModelProvider, and throws
 * IllegalArgumentException for any other requested class.
 */
package com.example.cashmanagement.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.cashmanagement.data.repository.managementRepository

class OrdersViewModelFactory(private val repository: managementRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The isAssignableFrom check also accepts supertypes of OrdersViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(OrdersViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return OrdersViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
