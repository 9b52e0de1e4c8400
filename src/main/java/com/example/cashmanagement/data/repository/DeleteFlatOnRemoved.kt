/*
 * Suspends while flatDao.deleteFlatById runs with the given flat id and uid.
 */
package com.example.cashmanagement.data.repository

internal suspend fun managementRepository.deleteFlatOnRemoved(flatId: Long, uid: String) {
    flatDao.deleteFlatById(flatId, uid)
}
