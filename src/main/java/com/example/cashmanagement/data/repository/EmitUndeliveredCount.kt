/*
 * Relays each value of orderDao.getUndeliveredCount for a uid to the calling collector until that
 * flow ends.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Int>.emitUndeliveredCount(
    repository: managementRepository,
    uid: String
) {
    emitAll(repository.orderDao.getUndeliveredCount(uid))
}
