package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<FlatEntity>>.emitAllFlats(
    repository: managementRepository,
    uid: String
) {
    // Suspends here, forwarding every list the DAO flow emits until cancelled.
    emitAll(repository.flatDao.getAllFlats(uid))
}
