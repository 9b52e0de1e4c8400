/*
 * Lists the user's flats from FlatsViewModel, with a search box and an add button, and opens the
 * add-order or history screen for a chosen flat. The search text and new flats go to the view
 * model, whose flats LiveData feeds the adapter. The list therefore redraws from that observation,
 * not from the click handlers.
 */
package com.example.cashmanagement.ui.flats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.example.cashmanagement.R
import com.example.cashmanagement.databinding.FragmentManageFlatsBinding
import com.example.cashmanagement.managementApplication
import com.example.cashmanagement.ui.history.FlatHistoryFragmentArgs
import com.example.cashmanagement.ui.orders.AddOrderFragmentArgs

class ManageFlatsFragment : Fragment() {
    private var _binding: FragmentManageFlatsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws outside that window.
     */
    private val binding get() = _binding!!

    private val viewModel: FlatsViewModel by viewModels {
        FlatsViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentManageFlatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation uses action ids with Args bundles built directly, so argument order must
        // follow each Args class: id, number, phone for adding an order; id, number for history.
        val adapter = FlatsAdapter(
            onAddOrderClick = { flat ->
                findNavController().navigate(
                    R.id.action_manageFlatsFragment_to_addOrderFragment,
                    AddOrderFragmentArgs(flat.id, flat.flatNumber, flat.phoneNumber).toBundle()
                )
            },
            onHistoryClick = { flat ->
                findNavController().navigate(
                    R.id.action_manageFlatsFragment_to_flatHistoryFragment,
                    FlatHistoryFragmentArgs(flat.id, flat.flatNumber).toBundle()
                )
            }
        )
        binding.rvFlats.adapter = adapter
        // Each edit sends the full current text.
        binding.etSearch.doAfterTextChanged { viewModel.setSearchQuery(it.toString()) }
        binding.fabAddFlat.setOnClickListener {
            showAddFlatDialog(requireContext()) { flatNumber, phoneNumber -> viewModel.addFlat(flatNumber, phoneNumber) }
        }

        // The observer is tied to viewLifecycleOwner, so it stops once the view is destroyed and
        // never outlives the adapter it feeds.
        viewModel.flats.observe(viewLifecycleOwner) { flats ->
            adapter.submitList(flats)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
