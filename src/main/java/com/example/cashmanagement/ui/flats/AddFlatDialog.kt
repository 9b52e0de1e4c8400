/*
 * Builds the add-flat dialog in code: two EditText fields stacked in a vertical LinearLayout, with
 * the phone field using the phone keypad.
 */
package com.example.cashmanagement.ui.flats

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/**
 * Asks for a flat number and phone number; a blank flat number adds nothing.
 */
fun showAddFlatDialog(context: Context, onAdd: (flatNumber: String, phoneNumber: String) -> Unit) {
    val flatNumber = EditText(context).apply { hint = "Flat number" }
    val phoneNumber = EditText(context).apply {
        hint = "Phone number"
        inputType = InputType.TYPE_CLASS_PHONE
    }
    val fields = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(flatNumber)
        addView(phoneNumber)
    }
    AlertDialog.Builder(context)
        .setTitle("Add Flat")
        .setView(fields)
        .setPositiveButton("Add") { _, _ ->
            val number = flatNumber.text.toString().trim()
            // Both values are trimmed, so "  A1 " becomes "A1"; the phone number may still be
            // empty.
            if (number.isNotEmpty()) onAdd(number, phoneNumber.text.toString().trim())
        }
        .setNegativeButton("Cancel", null)
        .show()
}
