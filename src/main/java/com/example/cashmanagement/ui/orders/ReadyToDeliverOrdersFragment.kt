/*
 * Lists the view model's readyToDeliverOrders in a RecyclerView and passes each order from the
 * adapter's callback to updateOrder. The view model is built by a factory from the application's
 * repository, and the binding exists only from onCreateView until onDestroyView.
 */
package com.example.cashmanagement.ui.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.example.cashmanagement.databinding.FragmentReadyToDeliverOrdersBinding
import com.example.cashmanagement.managementApplication

class ReadyToDeliverOrdersFragment : Fragment() {

    private var _binding: FragmentReadyToDeliverOrdersBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Built lazily on first use, which needs an attached activity whose application is
     * managementApplication.
     */
    private val viewModel: OrdersViewModel by viewModels {
        OrdersViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReadyToDeliverOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = OrdersAdapter { order ->
            viewModel.updateOrder(order)
        }
        binding.rvReadyToDeliver.adapter = adapter

        // Tied to viewLifecycleOwner, so updates stop once the view and its binding are gone.
        viewModel.readyToDeliverOrders.observe(viewLifecycleOwner) { orders ->
            adapter.submitList(orders)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
