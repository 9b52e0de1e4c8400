package com.example.cashmanagement.data.repository

import com.example.cashmanagement.data.entities.Flat
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Example: query "ab" gives pattern "%ab%"; an empty query gives "%%".
 */
private suspend fun FlowCollector<List<Flat>>.emitSearchFlats(
    repository: managementRepository,
    query: String,
    uid: String
) {
    // Wrap the query in wildcards for a substring match
    emitAll(repository.flatDao.searchFlats(uid, "%$query%"))
}
