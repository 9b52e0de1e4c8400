/*
 * Turns a search query held in a state flow into a filtered list of flats with their all-time
 * totals, exposed as LiveData, and inserts new flats on the view model's scope.
 */
package com.example.cashmanagement.ui.flats

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.FlatWithTotal
import com.example.cashmanagement.data.repository.managementRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FlatsViewModel(private val repository: managementRepository) : ViewModel() {
    private val searchQuery = MutableStateFlow("")

    /**
     * Each new query cancels the previous repository collection and starts a new one. An empty
     * query keeps the whole list; otherwise flat numbers are matched ignoring case, so "a1" keeps
     * "A12".
     */
    val flats: LiveData<List<FlatWithTotal>> = searchQuery.flatMapLatest { query ->
        repository.getFlatsWithTotals("All Time").map { list ->
            if (query.isEmpty()) list
            else list.filter { it.flat.flatNumber.contains(query, ignoreCase = true) }
        }
    }.asLiveData()

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun addFlat(flatNumber: String, phoneNumber: String) {
        viewModelScope.launch {
            repository.insertFlat(Flat(flatNumber = flatNumber, phoneNumber = phoneNumber))
        }
    }
}
