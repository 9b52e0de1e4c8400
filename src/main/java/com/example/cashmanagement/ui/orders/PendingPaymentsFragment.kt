/*
 * Lists orders with pending payments from OrdersViewModel.pendingPayments and passes every order
 * the adapter reports as changed to updateOrder. Rows refresh only through the observer, so an
 * edited order stays or leaves according to what pendingPayments emits next.
 */
package com.example.cashmanagement.ui.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.example.cashmanagement.databinding.FragmentPendingPaymentsBinding
import com.example.cashmanagement.managementApplication

class PendingPaymentsFragment : Fragment() {

    private var _binding: FragmentPendingPaymentsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: OrdersViewModel by viewModels {
        OrdersViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPendingPaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = OrdersAdapter { order ->
            viewModel.updateOrder(order)
        }
        binding.rvPendingOrders.adapter = adapter

        // Observing on viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.pendingPayments.observe(viewLifecycleOwner) { orders ->
            adapter.submitList(orders)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
