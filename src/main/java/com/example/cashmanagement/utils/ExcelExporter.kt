/*
 * Builds an .xls workbook with Apache POI's HSSF classes and exposes it through a FileProvider
 * content Uri. sendEmailWithAttachment takes a Uri such as the one exportOrdersToExcel returns and
 * offers it through an ACTION_SEND chooser.
 */
package com.example.cashmanagement.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import com.example.cashmanagement.data.entities.OrderWithFlat
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.apache.poi.hssf.usermodel.HSSFWorkbook

/**
 * Writes the orders into an Excel workbook in the app's Downloads folder and shares it by email.
 */
object ExcelExporter {
    /**
     * The order of this list sets columns 0 to 7, which each data row below writes in the same
     * order.
     */
    private val HEADERS = listOf("Date", "Flat", "Description", "Amount", "Contact", "Ready", "Delivered", "Paid")

    /**
     * One row per order under a header row; returns the file's content Uri, or null when the file
     * could not be written.
     */
    fun exportOrdersToExcel(context: Context, orders: List<OrderWithFlat>): Uri? {
        return try {
            val dateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
            // The millisecond timestamp in the name gives each export its own file.
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "orders_${System.currentTimeMillis()}.xls")
            HSSFWorkbook().use { workbook ->
                val sheet = workbook.createSheet("Orders")
                val header = sheet.createRow(0)
                HEADERS.forEachIndexed { column, title -> header.createCell(column).setCellValue(title) }
                orders.forEachIndexed { index, orderWithFlat ->
                    val order = orderWithFlat.order
                    // Row 0 holds the headers, so order index 0 goes to row 1.
                    val row = sheet.createRow(index + 1)
                    row.createCell(0).setCellValue(dateFormat.format(Date(order.date)))
                    // An order with no flat leaves the Flat cell empty.
                    row.createCell(1).setCellValue(orderWithFlat.flat?.flatNumber ?: "")
                    row.createCell(2).setCellValue(order.description)
                    row.createCell(3).setCellValue(order.amount)
                    row.createCell(4).setCellValue(order.contactNumber)
                    row.createCell(5).setCellValue(if (order.isReadyToDeliver) "Yes" else "No")
                    row.createCell(6).setCellValue(if (order.isDelivered) "Yes" else "No")
                    row.createCell(7).setCellValue(if (order.isPaid) "Yes" else "No")
                }
                FileOutputStream(file).use { workbook.write(it) }
            }
            // getUriForFile throws when the authority or directory is not configured for the
            // FileProvider; like any write error, that lands in the catch and returns null.
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            Log.e("ExcelExporter", "Export failed: ${e.message}")
            null
        }
    }

    fun sendEmailWithAttachment(context: Context, email: String, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/vnd.ms-excel"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, "Orders export")
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving mail app open the content Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an Activity.
        context.startActivity(Intent.createChooser(intent, "Send orders by email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
