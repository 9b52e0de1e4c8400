package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

// Passes on only user ids that are neither null nor empty.
internal fun Flow<String?>.requiredUserIds(): Flow<String> {
    // Null becomes empty first, so a single check drops both.
    return transform { value ->
        emitIfNotEmpty(value.orEmpty())
    }
}
