/*
 * Computes each flat's income from its paid orders, optionally limited to today or the current
 * month, and returns one total per flat in the input order.
 */
package com.example.cashmanagement.data.repository

import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.FlatWithTotal
import com.example.cashmanagement.data.entities.OrderWithFlat

internal fun totalFlats(
    flats: List<Flat>,
    orders: List<OrderWithFlat>,
    filterType: String
): List<FlatWithTotal> {
    return flats.map { flat ->
        val flatOrders = orders.filter { it.order.flatId == flat.id && it.order.isPaid }

        val totalIncome = flatOrders
            .filter { orderWithFlat ->
                val order = orderWithFlat.order
                // Any other filterType, matched case-sensitively, counts every paid order.
                when (filterType) {
                    "Today" -> {
                        val orderCal = java.util.Calendar.getInstance().apply { timeInMillis = order.date }
                        val todayCal = java.util.Calendar.getInstance()

                        // Year is checked too, so the same day number in another year does not
                        // match; both calendars use the default time zone.
                        orderCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) &&
                                orderCal.get(
                                    java.util.Calendar.DAY_OF_YEAR
                                ) == todayCal.get(java.util.Calendar.DAY_OF_YEAR)
                    }
                    "This Month" -> {
                        val orderCal = java.util.Calendar.getInstance().apply { timeInMillis = order.date }
                        val todayCal = java.util.Calendar.getInstance()

                        // Month numbers repeat every year, hence the year check alongside them.
                        orderCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) &&
                                orderCal.get(java.util.Calendar.MONTH) == todayCal.get(java.util.Calendar.MONTH)
                    }
                    else -> true
                }
            }
            .sumOf { it.order.amount }

        // Flats with no matching orders still appear, with a zero total.
        FlatWithTotal(flat = flat, totalAmount = totalIncome)
    }
}
