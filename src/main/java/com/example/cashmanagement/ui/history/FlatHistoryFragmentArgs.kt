/*
 * Holds the two required arguments for the flat history screen, flatId and flatNumber. It converts
 * them to and from a Bundle or a SavedStateHandle under the keys "flatId" and "flatNumber". The
 * two from methods throw IllegalArgumentException when either key is missing or flatNumber is
 * null. A round trip through toBundle and then fromBundle gives back an equal instance.
 */
package com.example.cashmanagement.ui.history

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FlatHistoryFragmentArgs(
    val flatId: Long,
    val flatNumber: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        this.putLong("flatId", this@FlatHistoryFragmentArgs.flatId)
        this.putString("flatNumber", this@FlatHistoryFragmentArgs.flatNumber)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        this["flatId"] = this@FlatHistoryFragmentArgs.flatId
        this["flatNumber"] = this@FlatHistoryFragmentArgs.flatNumber
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FlatHistoryFragmentArgs {
            // The loader is set on the bundle before any values are read from it.
            bundle.classLoader = FlatHistoryFragmentArgs::class.java.classLoader
            val __flatId : Long
            // getLong returns 0 for a missing key, so containsKey is the only way to tell an
            // absent argument from a real 0.
            if (bundle.containsKey("flatId")) {
                __flatId = bundle.getLong("flatId")
            } else {
                throw IllegalArgumentException("Required argument \"flatId\" is missing and does not have an android:defaultValue")
            }

            val __flatNumber : String?
            if (bundle.containsKey("flatNumber")) {
                __flatNumber = bundle.getString("flatNumber")
                // A key that is present but holds a null string is rejected, because flatNumber is
                // non-nullable.
                if (__flatNumber == null) {
                    throw IllegalArgumentException("Argument \"flatNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flatNumber\" is missing and does not have an android:defaultValue")
            }

            return FlatHistoryFragmentArgs(__flatId, __flatNumber
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FlatHistoryFragmentArgs {
            val __flatId : Long?
            if (savedStateHandle.contains("flatId")) {
                // The handle holds boxed values, so a stored null can reach this point and is
                // rejected below rather than being turned into 0.
                __flatId = savedStateHandle["flatId"]
                if (__flatId == null) {
                    throw IllegalArgumentException("Argument \"flatId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flatId\" is missing and does not have an android:defaultValue")
            }

            val __flatNumber : String?
            if (savedStateHandle.contains("flatNumber")) {
                __flatNumber = savedStateHandle["flatNumber"]
                if (__flatNumber == null) {
                    throw IllegalArgumentException("Argument \"flatNumber\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flatNumber\" is missing and does not have an android:defaultValue")
            }

            return FlatHistoryFragmentArgs(__flatId, __flatNumber
            )
        }
    }
}
