/*
 * Shows flats and their order totals in a RecyclerView. ListAdapter compares each submitted list
 * with FlatDiffCallback and updates only the rows that changed. FlatViewHolder fills one row from
 * a FlatWithTotal. The add-order, history and delete actions do no work themselves: they hand the
 * row's Flat to the callbacks passed into the constructor. Tapping the phone number opens a wa.me
 * chat link.
 */
package com.example.cashmanagement.ui.flats

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.FlatWithTotal
import com.example.cashmanagement.databinding.ItemFlatBinding
import java.util.Locale

/**
 * onFlatDelete is optional. When it is null, a long press is still consumed but does nothing.
 */
class FlatsAdapter(
    private val onAddOrderClick: (Flat) -> Unit,
    private val onHistoryClick: (Flat) -> Unit,
    private val onFlatDelete: ((Flat) -> Unit)? = null
) : ListAdapter<FlatWithTotal, FlatsAdapter.FlatViewHolder>(FlatDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlatViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = ItemFlatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FlatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FlatViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class FlatViewHolder(private val binding: ItemFlatBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind because holders are recycled, and each lambda
         * captures this row's flat. Without this, a reused row would act on the flat it showed
         * before.
         */
        fun bind(flatWithTotal: FlatWithTotal) {
            val flat = flatWithTotal.flat
            binding.tvFlatNumber.text = flat.flatNumber
            binding.tvPhoneNumber.text = flat.phoneNumber
            // With the default locale's number format, a totalAmount of 1234.5 shows as "Total:
            // ₹1234.50". Some locales use a comma as the decimal separator instead.
            binding.tvTotalOrders.text = String.format(Locale.getDefault(), "Total: ₹%.2f", flatWithTotal.totalAmount)

            // Opens a WhatsApp chat with the flat's phone number
            binding.tvPhoneNumber.setOnClickListener {
                // A blank number makes the tap do nothing, with no toast.
                if (flat.phoneNumber.isNotBlank()) {
                    try {
                        val url = "https://wa.me/${flat.phoneNumber.replace("+", "").replace(" ", "")}"
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        binding.root.context.startActivity(intent)
                    } catch (e: Exception) {
                        // Any failure to start the view intent, such as no app handling the link,
                        // ends up here.
                        Toast.makeText(binding.root.context, "WhatsApp not installed or invalid number", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            binding.btnAddOrder.setOnClickListener { onAddOrderClick(flat) }
            binding.ivHistory.setOnClickListener { onHistoryClick(flat) }
            
            binding.root.setOnLongClickListener {
                onFlatDelete?.invoke(flat)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }

    class FlatDiffCallback : DiffUtil.ItemCallback<FlatWithTotal>() {
        override fun areItemsTheSame(oldItem: FlatWithTotal, newItem: FlatWithTotal): Boolean {
            // Rows count as the same item when their flat ids match, even if the totals differ.
            return oldItem.flat.id == newItem.flat.id
        }

        override fun areContentsTheSame(oldItem: FlatWithTotal, newItem: FlatWithTotal): Boolean {
            // The comparison uses equals on the whole FlatWithTotal, and any difference makes the
            // row rebind.
            return oldItem == newItem
        }
    }
}
