/*
 * Builds a live list of flats with paid-order totals for one user, recomputed whenever either the
 * flats or the orders flow emits.
 */
package com.example.cashmanagement.data.repository

import com.example.cashmanagement.data.entities.FlatWithTotal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal fun managementRepository.flatsWithTotals(uid: String, filterType: String): Flow<List<FlatWithTotal>> {
    return combine(
        flatDao.getAllFlats(uid),
        orderDao.getAllOrdersFlow(uid)
    ) { flats, orders ->
        totalFlats(flats, orders, filterType)
    }
}
