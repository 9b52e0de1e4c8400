/*
 * Suspends while orderDao.deleteOrderById runs with the given order id and uid.
 */
package com.example.cashmanagement.data.repository

internal suspend fun managementRepository.deleteOrderOnRemoved(orderId: Long, uid: String) {
    orderDao.deleteOrderById(orderId, uid)
}
