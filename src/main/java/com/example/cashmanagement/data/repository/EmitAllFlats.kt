/*
 * Forwards every flat list that flatDao.getAllFlats emits for a uid to the calling collector,
 * suspending until that source flow completes.
 */
package com.example.cashmanagement.data.repository

import com.example.cashmanagement.data.entities.Flat
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<Flat>>.emitAllFlats(
    repository: managementRepository,
    uid: String
) {
    emitAll(repository.flatDao.getAllFlats(uid))
}
