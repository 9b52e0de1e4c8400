/*
 * Shows the order history of a single flat, identified by the flat id and flat number passed in as
 * navigation arguments. The flat number is displayed as the heading, and the orders list is filled
 * by observing the view model's orders for that flat id. Edits from the list go straight to the
 * view model, while deletions are confirmed in a dialog first. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.example.cashmanagement.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.example.cashmanagement.databinding.FragmentFlatHistoryBinding
import com.example.cashmanagement.managementApplication
import com.example.cashmanagement.ui.orders.OrdersAdapter
import com.example.cashmanagement.ui.orders.OrdersViewModel
import com.example.cashmanagement.ui.orders.OrdersViewModelFactory

class FlatHistoryFragment : Fragment() {

    private var _binding: FragmentFlatHistoryBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private val args: FlatHistoryFragmentArgs by navArgs()
    
    /**
     * The factory lambda runs on first access, which happens in onViewCreated, so the activity is
     * attached by the time it is called.
     */
    private val viewModel: OrdersViewModel by viewModels {
        OrdersViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFlatHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvFlatNumber.text = args.flatNumber

        val adapter = OrdersAdapter(
            onOrderUpdate = { order ->
                viewModel.updateOrder(order)
            },
            onOrderDelete = { order ->
                AlertDialog.Builder(requireContext())
                    .setTitle("Delete Order")
                    .setMessage("Are you sure you want to delete this order history?")
                    .setPositiveButton("Delete") { _, _ ->
                        viewModel.deleteOrder(order)
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        )

        binding.rvOrders.adapter = adapter

        // Each emission replaces the adapter's list; the observer is tied to the view lifecycle,
        // so it stops when the view is destroyed.
        viewModel.getOrdersForFlat(args.flatId).observe(viewLifecycleOwner) { orders ->
            adapter.submitList(orders)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not keep it alive after the view is
        // gone.
        _binding = null
    }
}
