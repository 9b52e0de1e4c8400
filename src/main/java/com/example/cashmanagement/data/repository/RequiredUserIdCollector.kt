/*
 * Emits the value only when non-empty; empty strings are silently dropped.
 */
package com.example.cashmanagement.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<String>.emitIfNotEmpty(value: String) {
    if (value.isNotEmpty()) emit(value)
}
