/*
 * Shop-name flow for a user; a null uid yields a one-item flow holding null.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal fun managementRepository.shopNameFor(uid: String?): Flow<String?> {
    if (uid == null) return flowOf(null)
    return shopNameFlow(this, uid)
}
