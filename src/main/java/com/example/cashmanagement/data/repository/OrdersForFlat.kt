/*
 * Exposes the order DAO's per-flat query for one user unchanged.
 */
package com.example.cashmanagement.data.repository

internal fun managementRepository.ordersForFlat(flatId: Long, uid: String) =
    orderDao.getOrdersForFlat(flatId, uid)
