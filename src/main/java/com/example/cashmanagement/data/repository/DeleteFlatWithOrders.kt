/*
 * Deletes the user's orders for the flat's id first, then the flat itself.
 */
package com.example.cashmanagement.data.repository

import com.example.cashmanagement.data.entities.Flat

internal suspend fun managementRepository.deleteFlatWithOrders(flat: Flat, currentUid: String) {
    orderDao.deleteOrdersForFlat(flat.id, currentUid)
    flatDao.deleteFlat(flat)
}
