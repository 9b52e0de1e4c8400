/*
 * Relays each value of orderDao.getReadyToDeliverCount for a uid to the calling collector,
 * suspending until that flow ends.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Int>.emitReadyToDeliverCount(
    repository: managementRepository,
    uid: String
) {
    emitAll(repository.orderDao.getReadyToDeliverCount(uid))
}
