/*
 * Shows the shop's dashboard: flats with their totals, counts of pending, undelivered and ready
 * orders, and the summed amounts, all observed from DashboardViewModel. Its controls feed the view
 * model a filter, a search text, and add, delete, export and sync requests. Every user action
 * either goes to the view model or navigates elsewhere through the nav controller. The view model
 * outlives the view, while the binding exists only between onCreateView and onDestroyView.
 */
package com.example.cashmanagement.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.example.cashmanagement.R
import com.example.cashmanagement.databinding.FragmentDashboardBinding
import com.example.cashmanagement.managementApplication
import com.example.cashmanagement.ui.flats.FlatsAdapter
import com.example.cashmanagement.ui.flats.showAddFlatDialog
import com.google.firebase.auth.FirebaseAuth
import java.util.Locale

class DashboardFragment : Fragment() {
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws if used outside the view's lifetime, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The factory runs on the first access to viewModel and takes the repository held by the
     * Application.
     */
    private val viewModel: DashboardViewModel by viewModels {
        DashboardViewModelFactory((requireActivity().application as managementApplication).repository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()

        // Each row callback passes the flat's id, number and, for orders, its phone as navigation
        // arguments.
        val adapter = FlatsAdapter(
            onAddOrderClick = { flat ->
                navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToAddOrderFragment(flat.id, flat.flatNumber, flat.phoneNumber))
            },
            onHistoryClick = { flat ->
                navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToFlatHistoryFragment(flat.id, flat.flatNumber))
            },
            onFlatDelete = { flat ->
                AlertDialog.Builder(requireContext())
                    .setTitle("Delete Flat")
                    .setMessage("Delete flat ${flat.flatNumber} and all its orders?")
                    .setPositiveButton("Delete") { _, _ -> viewModel.deleteFlat(flat) }
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        )
        binding.rvFlats.adapter = adapter

        binding.spinnerFilter.adapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.filter_options, android.R.layout.simple_spinner_item
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        binding.spinnerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected label text is sent, not its position, so the view model receives
                // the strings of R.array.filter_options.
                viewModel.setFilterType(parent.getItemAtPosition(position).toString())
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // Each edit sends the whole current text, not just the change.
        binding.etSearch.doAfterTextChanged { viewModel.setSearchQuery(it.toString()) }

        binding.fabAddFlat.setOnClickListener {
            showAddFlatDialog(requireContext()) { flatNumber, phoneNumber -> viewModel.addFlat(flatNumber, phoneNumber) }
        }
        binding.btnPendingPayments.setOnClickListener {
            navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToPendingPaymentsFragment())
        }
        binding.btnUndeliveredOrders.setOnClickListener {
            navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToUndeliveredOrdersFragment())
        }
        binding.btnReadyToDeliver.setOnClickListener { navController.navigate(R.id.readyToDeliverOrdersFragment) }
        binding.tvFlatLabel.setOnClickListener {
            navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToManageFlatsFragment())
        }
        binding.btnExport.setOnClickListener { viewModel.exportToExcel(requireContext()) }
        binding.swipeRefresh.setOnRefreshListener { viewModel.manualSync() }
        binding.btnLogout.setOnClickListener {
            // Signing out before navigating matters because LoginFragment jumps straight back to
            // the dashboard whenever a user is still signed in.
            FirebaseAuth.getInstance().signOut()
            navController.navigate(DashboardFragmentDirections.actionDashboardFragmentToLoginFragment())
        }

        viewModel.shopName.observe(viewLifecycleOwner) { binding.tvTitle.text = it }
        viewModel.pendingPaymentsCount.observe(viewLifecycleOwner) { binding.tvPendingCount.text = it.toString() }
        viewModel.undeliveredCount.observe(viewLifecycleOwner) { binding.tvUndeliveredCount.text = it.toString() }
        viewModel.readyToDeliverCount.observe(viewLifecycleOwner) { binding.tvReadyCount.text = it.toString() }
        viewModel.pendingAmountSum.observe(viewLifecycleOwner) {
            // Two decimals in the default locale, so 1234.5 shows as "Pending: ₹1234.50", with the
            // locale's decimal separator.
            binding.tvTotalPendingAmount.text = String.format(Locale.getDefault(), "Pending: ₹%.2f", it)
        }
        viewModel.receivedAmountSum.observe(viewLifecycleOwner) {
            binding.tvTotalReceivedAmount.text = String.format(Locale.getDefault(), "Received: ₹%.2f", it)
        }
        viewModel.flatsWithTotals.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The refresh spinner follows syncing, so it stops when the view model says syncing is
        // over, not when the gesture ends.
        viewModel.syncing.observe(viewLifecycleOwner) { binding.swipeRefresh.isRefreshing = it }
        viewModel.exportStatus.observe(viewLifecycleOwner) { status ->
            if (status != null) {
                Toast.makeText(requireContext(), status, Toast.LENGTH_SHORT).show()
                // The status is cleared after showing it; LiveData would otherwise deliver the
                // same status to the new observer after the view is recreated, and the toast would
                // repeat.
                viewModel.resetExportStatus()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
