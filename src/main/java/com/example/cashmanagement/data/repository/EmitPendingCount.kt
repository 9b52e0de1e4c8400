/*
 * Relays each value of orderDao.getPendingCount for a uid to the calling collector until that flow
 * ends.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Int>.emitPendingCount(
    repository: managementRepository,
    uid: String
) {
    emitAll(repository.orderDao.getPendingCount(uid))
}
