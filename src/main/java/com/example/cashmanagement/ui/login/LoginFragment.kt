/*
 * Signs the user in with Firebase email and password and then moves to the dashboard. If a user is
 * already signed in, the form is skipped entirely. Sign-in runs as a coroutine, and any failure is
 * shown as a toast carrying the exception's message.
 */
package com.example.cashmanagement.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.cashmanagement.R
import com.example.cashmanagement.databinding.FragmentLoginBinding
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser != null) {
            // The return leaves the click listener unset on a view that is already being left.
            findNavController().navigate(R.id.action_loginFragment_to_dashboardFragment)
            return
        }

        binding.btnLogin.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            // The email is trimmed but the password is kept as typed, so spaces in it count.
            val password = binding.etPassword.text.toString()
            if (email.isBlank() || password.isBlank()) {
                Toast.makeText(requireContext(), "Please enter email and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The coroutine is tied to the view's lifecycle and is cancelled if the view goes away
            // mid sign-in. Navigation happens only after await returns, that is, after sign-in
            // succeeded.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    auth.signInWithEmailAndPassword(email, password).await()
                    findNavController().navigate(R.id.action_loginFragment_to_dashboardFragment)
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Login failed: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
