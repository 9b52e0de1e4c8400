/*
 * Shows a form for recording an order against one flat, prefilled from navigation arguments. On
 * save it passes the entered values to a fragment-scoped orders view model and returns to the
 * previous screen. The binding exists only between onCreateView and onDestroyView, and the save
 * handler reads it while the view is alive.
 */
package com.example.cashmanagement.ui.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.example.cashmanagement.databinding.FragmentAddOrderBinding
import com.example.cashmanagement.managementApplication

class AddOrderFragment : Fragment() {
    private var _binding: FragmentAddOrderBinding? = null
    /**
     * Non-null accessor that throws if it is used before onCreateView or after onDestroyView
     * clears the backing field.
     */
    private val binding get() = _binding!!
    private val args: AddOrderFragmentArgs by navArgs()
    /**
     * A factory is needed because the view model takes the application's repository; the lambda
     * runs on first access, once the fragment is attached.
     */
    private val viewModel: OrdersViewModel by viewModels {
        OrdersViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvFlatNumber.text = args.flatNumber
        // When the caller omits the phone number, the argument defaults to an empty string and the
        // field starts blank.
        binding.etContact.setText(args.phoneNumber)

        binding.btnSave.setOnClickListener {
            val description = binding.etDescription.text.toString()
            // Empty or unparseable text saves as 0.0 instead of blocking the save; for example,
            // "12,5" parses to null, giving 0.0.
            val amount = binding.etAmount.text.toString().toDoubleOrNull() ?: 0.0
            val contact = binding.etContact.text.toString()
            // Only the description is required; the amount and the contact may be empty.
            if (description.isNotBlank()) {
                viewModel.addOrder(args.flatId, description, amount, contact)
                Toast.makeText(requireContext(), "Order saved", Toast.LENGTH_SHORT).show()
                // Nothing returned by addOrder is checked before the toast and the pop.
                findNavController().popBackStack()
            } else {
                Toast.makeText(requireContext(), "Please enter medicine details", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment, which can outlive its view on the back stack,
        // doesn't keep the destroyed views.
        _binding = null
    }
}
