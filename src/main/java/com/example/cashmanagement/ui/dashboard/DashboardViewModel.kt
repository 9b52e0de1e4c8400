/*
 * Builds the dashboard state for the signed-in user. It applies a date filter to that user's
 * orders to get counts and amount totals, lists flats with totals narrowed by a search text, and
 * runs sync, flat edits and Excel export. The filter and the search query are held in state flows,
 * so changing either re-runs the derived flows that the UI observes as LiveData. Sync and export
 * report their outcome through one shared status message, which the UI clears with
 * resetExportStatus.
 */
package com.example.cashmanagement.ui.dashboard

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.repository.managementRepository
import com.example.cashmanagement.utils.ExcelExporter
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DashboardViewModel(private val repository: managementRepository) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    // Default filter is "All Time"
    private val _filterType = MutableStateFlow("All Time")

    /**
     * A null user id yields an empty list, so every stat drops to zero. flatMapLatest stops
     * collecting the previous user's orders whenever a new id arrives.
     */
    private val _allOrders = repository.userId.flatMapLatest { uid ->
        if (uid == null) flowOf(emptyList())
        else repository.getAllOrdersFlow(uid)
    }

    // Filtered list for stats based on the selected filter
    private val _filteredOrders = combine(_filterType, _allOrders) { filter, orders ->
        orders.filter { order -> matchesFilter(order.order.date, filter) }
    }

    /**
     * Each stat collects _filteredOrders on its own. For example, with order A unpaid at 100 and
     * order B paid at 50, the pending count is 1, the pending sum is 100 and the received sum is
     * 50.
     */
    val pendingPaymentsCount = _filteredOrders.map { list -> list.count { !it.order.isPaid } }.asLiveData()
    val undeliveredCount = _filteredOrders.map { list -> list.count { !it.order.isDelivered } }.asLiveData()
    /**
     * Orders that are already delivered are not counted as ready, even if their ready flag is set.
     */
    val readyToDeliverCount = _filteredOrders.map { list -> list.count { it.order.isReadyToDeliver && !it.order.isDelivered } }.asLiveData()
    val pendingAmountSum = _filteredOrders.map { list -> list.filter { !it.order.isPaid }.sumOf { it.order.amount } }.asLiveData()
    val receivedAmountSum = _filteredOrders.map { list -> list.filter { it.order.isPaid }.sumOf { it.order.amount } }.asLiveData()

    val shopName = repository.shopName.asLiveData()

    /**
     * The filter string goes to the repository, which computes the flat totals. userId is combined
     * only so the list re-emits when the user changes, and its value is ignored. Search is a
     * case-insensitive substring match on the flat number, and a blank query keeps every flat.
     */
    val flatsWithTotals = combine(
        _searchQuery,
        _filterType,
    ) { query, filter ->
        Pair(query, filter)
    }.flatMapLatest { (query, filter) ->
        combine(repository.getFlatsWithTotals(filter), repository.userId) { flats, _ ->
            if (query.isBlank()) flats else flats.filter { it.flat.flatNumber.contains(query, true) }
        }
    }.asLiveData()

    private val _exportStatus = MutableLiveData<String?>()
    val exportStatus: LiveData<String?> = _exportStatus

    private val _syncing = MutableLiveData(false)
    val syncing: LiveData<Boolean> = _syncing

    /**
     * Calendar fields are read in the device's default time zone. Any filter string other than
     * "Today" or "This Month" matches every order, the same as "All Time". For example, "This
     * Month" keeps an order whose year and month both equal the current ones.
     */
    private fun matchesFilter(date: Long, filter: String): Boolean {
        if (filter == "All Time") return true
        val orderCal = java.util.Calendar.getInstance().apply { timeInMillis = date }
        val todayCal = java.util.Calendar.getInstance()

        return when (filter) {
            "Today" -> {
                orderCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) &&
                        orderCal.get(java.util.Calendar.DAY_OF_YEAR) == todayCal.get(java.util.Calendar.DAY_OF_YEAR)
            }
            "This Month" -> {
                orderCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) &&
                        orderCal.get(java.util.Calendar.MONTH) == todayCal.get(java.util.Calendar.MONTH)
            }
            else -> true
        }
    }

    fun setSearchQuery(query: String) { _searchQuery.value = query }
    fun setFilterType(filter: String) { _filterType.value = filter }

    fun manualSync() {
        viewModelScope.launch {
            // The flag is cleared in finally, so the indicator stops even when the sync throws.
            _syncing.value = true
            try {
                repository.manualSync()
                // Sync results share the exportStatus message with export.
                _exportStatus.value = "Sync successful"
            } catch (e: Exception) {
                _exportStatus.value = "Sync failed: ${e.message}"
            } finally {
                _syncing.value = false
            }
        }
    }

    fun addFlat(flatNumber: String, phoneNumber: String) {
        viewModelScope.launch {
            repository.insertFlat(Flat(flatNumber = flatNumber, phoneNumber = phoneNumber))
        }
    }

    fun deleteFlat(flat: Flat) {
        viewModelScope.launch { repository.deleteFlat(flat) }
    }

    fun exportToExcel(context: Context) {
        viewModelScope.launch {
            try {
                val orders = repository.getAllOrdersForExport()
                // When there are no orders, the export stops early and creates no file.
                if (orders.isEmpty()) {
                    _exportStatus.postValue("No orders to export")
                    return@launch
                }
                val fileUri = ExcelExporter.exportOrdersToExcel(context, orders)
                if (fileUri != null) {
                    _exportStatus.postValue("File saved to Downloads folder")
                    // Send the file to the signed-in user's email from Firebase Auth
                    val userEmail: String? = FirebaseAuth.getInstance().currentUser?.email
                    // The file stays saved in Downloads whether or not an email address is
                    // available to send it to.
                    if (!userEmail.isNullOrBlank()) {
                        ExcelExporter.sendEmailWithAttachment(context, userEmail, fileUri)
                    }
                } else {
                    _exportStatus.postValue("Failed to create Excel file")
                }
            } catch (e: Exception) {
                _exportStatus.postValue("Export failed: ${e.message}")
            }
        }
    }

    /**
     * Clearing the message stops an observer from showing it again.
     */
    fun resetExportStatus() { _exportStatus.value = null }
}
