/*
 * Pipes every value of the order DAO's undelivered-orders flow for one shop into the caller's
 * collector, suspending until that flow completes.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UndeliveredOrdersTransform(private val repository: managementRepository) {
    suspend fun transform(collector: FlowCollector<Any?>, shopId: String) {
        collector.emitAll(repository.orderDao.getUndeliveredOrders(shopId))
    }
}
