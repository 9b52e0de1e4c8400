/*
 * Shows each order and its flat as a list row, with three status checkboxes, a contact tap, a
 * reminder button for unpaid orders, and a long-press delete. OrderDiffCallback matches rows by
 * order id and rebinds a row only when its OrderWithFlat reports a change. Ticking a box does not
 * edit the list. It passes a copied Order to onOrderUpdate, and the row shows saved state again
 * only when the caller submits a new list. The contact and reminder actions open WhatsApp web
 * links through ACTION_VIEW intents.
 */
package com.example.cashmanagement.ui.orders

import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cashmanagement.data.entities.Order
import com.example.cashmanagement.data.entities.OrderWithFlat
import com.example.cashmanagement.databinding.ItemOrderBinding
import java.net.URLEncoder
import java.util.Locale

/**
 * onOrderDelete may be null. The long-press dialog still appears, but Delete then does nothing.
 */
class OrdersAdapter(
    private val onOrderDelete: ((Order) -> Unit)? = null,
    private val onOrderUpdate: (Order) -> Unit
) : ListAdapter<OrderWithFlat, OrdersAdapter.OrderViewHolder>(OrderDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        val binding = ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class OrderViewHolder(private val binding: ItemOrderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(orderWithFlat: OrderWithFlat) {
            val order = orderWithFlat.order
            val flat = orderWithFlat.flat

            // The pattern uses a 12-hour clock (hh) with an AM/PM marker (a), and order.date is
            // treated as epoch milliseconds.
            binding.tvDate.text = DateFormat.format("dd MMM yyyy, hh:mm a", order.date)
            binding.tvDescription.text = "Description Details: ${order.description}"
            // The default locale sets the decimal separator and adds no grouping, so 1234.5 shows
            // as "Amount: ₹1234.50".
            binding.tvAmount.text = String.format(Locale.getDefault(), "Amount: ₹%.2f", order.amount)
            
            // The order's own number wins when it is not blank, then the flat's phone number. With
            // neither, the text becomes "Contact: " and both contact actions find a blank string.
            val contactToShow = when {
                order.contactNumber.isNotBlank() -> order.contactNumber
                flat != null -> flat.phoneNumber
                else -> ""
            }
            binding.tvContact.text = "Contact: $contactToShow"

            binding.layoutContact.setOnClickListener {
                if (contactToShow.isNotBlank()) {
                    try {
                        // Only "+" and spaces are removed, so "+1 555 0100" becomes
                        // wa.me/15550100. Dashes or brackets stay in the link.
                        val url = "https://wa.me/${contactToShow.replace("+", "").replace(" ", "")}"
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        binding.root.context.startActivity(intent)
                    } catch (e: Exception) {
                        // Any failure while starting the activity, such as no app handling the
                        // link, ends in this toast. A blank contact makes the tap do nothing.
                        Toast.makeText(binding.root.context, "WhatsApp not installed or invalid number", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Setup Reminder Button
            if (!order.isPaid) {
                // Visibility is set in both branches because a recycled holder may still be
                // showing the reminder from an unpaid order it held earlier.
                binding.tvReminder.visibility = View.VISIBLE
                binding.tvReminder.setOnClickListener {
                    if (contactToShow.isNotBlank()) {
                        sendReminderMessage(contactToShow, order.amount)
                    } else {
                        Toast.makeText(binding.root.context, "No contact number available", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                binding.tvReminder.visibility = View.GONE
            }

            // Disable listeners to avoid triggering on rebind
            binding.cbReady.setOnCheckedChangeListener(null)
            binding.cbDelivered.setOnCheckedChangeListener(null)
            binding.cbPaid.setOnCheckedChangeListener(null)

            // Set states
            binding.cbReady.isChecked = order.isReadyToDeliver
            binding.cbDelivered.isChecked = order.isDelivered
            binding.cbPaid.isChecked = order.isPaid

            // Apply listeners. Each tick builds on the row's latest change, so a second tick
            // before the list rebinds keeps the first.
            var current = order
            // Unticking only sends the update. Ticking also messages the flat's phone number, even
            // when the order has its own contact number, and uses the description from bind time.
            binding.cbReady.setOnCheckedChangeListener { _, isChecked ->
                if (current.isReadyToDeliver != isChecked) {
                    // The guard skips events where the box already matches the row's order.
                    current = current.copy(isReadyToDeliver = isChecked)
                    onOrderUpdate(current)
                    
                    if (isChecked && flat != null) {
                        sendWhatsAppMessage(flat.phoneNumber, order.description)
                    }
                }
            }

            // Each box changes one flag on the shared current copy, so the other two flags keep
            // any ticks made since the last bind.
            binding.cbDelivered.setOnCheckedChangeListener { _, isChecked ->
                if (current.isDelivered != isChecked) {
                    current = current.copy(isDelivered = isChecked)
                    onOrderUpdate(current)
                }
            }

            // Ticking Paid does not hide the reminder button, because its visibility is only set
            // in bind. It changes once the row is rebound with the saved order.
            binding.cbPaid.setOnCheckedChangeListener { _, isChecked ->
                if (current.isPaid != isChecked) {
                    current = current.copy(isPaid = isChecked)
                    onOrderUpdate(current)
                }
            }

            // The dialog deletes the order captured at bind time, not the ticked copy held in
            // current.
            binding.root.setOnLongClickListener {
                AlertDialog.Builder(it.context)
                    .setTitle("Delete Order")
                    .setMessage("Are you sure you want to delete this order history?")
                    .setPositiveButton("Delete") { _, _ ->
                        onOrderDelete?.invoke(order)
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
                // Returning true consumes the long press, so no click is also delivered to the
                // row.
                true
            }
        }

        /**
         * The number is put into the query as given, without the "+" and space stripping done for
         * the contact tap. Failures are only printed, with no toast.
         */
        private fun sendWhatsAppMessage(phoneNumber: String, orderDetails: String) {
            try {
                val message = "Your order \"$orderDetails\" is ready to deliver."
                // URLEncoder uses form encoding, so spaces become "+" and the quotes around the
                // description become %22.
                val encodedMessage = URLEncoder.encode(message, "UTF-8")
                val url = "https://api.whatsapp.com/send?phone=$phoneNumber&text=$encodedMessage"
                
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                binding.root.context.startActivity(intent)
            } catch (e: Exception) {
                // Handle case where WhatsApp might not be installed or number is invalid
                e.printStackTrace()
            }
        }

        private fun sendReminderMessage(phoneNumber: String, amount: Double) {
            try {
                // The amount is fixed to two decimals in the default locale, so 250.0 is written
                // as "250.00" before the whole text is encoded as UTF-8.
                val formattedAmount = String.format(Locale.getDefault(), "%.2f", amount)
                val message = "Can you please make pending amount of ₹$formattedAmount"
                val encodedMessage = URLEncoder.encode(message, "UTF-8")
                val url = "https://api.whatsapp.com/send?phone=$phoneNumber&text=$encodedMessage"
                
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                binding.root.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    class OrderDiffCallback : DiffUtil.ItemCallback<OrderWithFlat>() {
        override fun areItemsTheSame(oldItem: OrderWithFlat, newItem: OrderWithFlat): Boolean {
            // Order ids decide identity, so an edited order updates its existing row in place
            // instead of being removed and inserted again.
            return oldItem.order.id == newItem.order.id
        }

        override fun areContentsTheSame(oldItem: OrderWithFlat, newItem: OrderWithFlat): Boolean {
            // This relies on OrderWithFlat's equals. A row is rebound only when that reports a
            // difference in the order or its flat.
            return oldItem == newItem
        }
    }
}
