/*
 * Exposes the repository's order lists as LiveData and forwards add, update and delete to the
 * repository in viewModelScope coroutines. The three list properties are converted once at
 * construction and shared by every observer. Writes return at once, and their effects reach the
 * screen only through the observed lists.
 */
package com.example.cashmanagement.ui.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.example.cashmanagement.data.entities.Order
import com.example.cashmanagement.data.entities.OrderWithFlat
import com.example.cashmanagement.data.repository.managementRepository
import kotlinx.coroutines.launch

class OrdersViewModel(private val repository: managementRepository) : ViewModel() {

    val pendingPayments: LiveData<List<OrderWithFlat>> = repository.pendingPayments.asLiveData()
    val undeliveredOrders: LiveData<List<OrderWithFlat>> = repository.undeliveredOrders.asLiveData()
    val readyToDeliverOrders: LiveData<List<OrderWithFlat>> = repository.readyToDeliverOrders.asLiveData()

    /**
     * Each call builds a new LiveData, so a caller should observe one instance rather than calling
     * this again on every refresh.
     */
    fun getOrdersForFlat(flatId: Long) = repository.getOrdersForFlat(flatId).asLiveData()

    /**
     * The order is stamped with the current epoch milliseconds. Its id and status flags come from
     * Order's defaults.
     */
    fun addOrder(flatId: Long, description: String, amount: Double = 0.0, contactNumber: String = "") {
        viewModelScope.launch {
            repository.insertOrder(
                Order(
                    flatId = flatId,
                    description = description,
                    amount = amount,
                    contactNumber = contactNumber,
                    date = System.currentTimeMillis()
                )
            )
        }
    }

    fun updateOrder(order: Order) {
        viewModelScope.launch {
            repository.updateOrder(order)
        }
    }

    fun deleteOrder(order: Order) {
        viewModelScope.launch {
            repository.deleteOrder(order)
        }
    }
}
