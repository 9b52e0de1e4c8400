/*
 * Holds the add-order screen's three navigation arguments and converts them to and from a Bundle
 * or a SavedStateHandle under the same string keys. flatId and flatNumber are required, and either
 * reader throws IllegalArgumentException when one of them is absent. phoneNumber falls back to an
 * empty string when its key is missing. A present key holding null is rejected in every case, so
 * the writers and readers must agree on key names for a round trip to rebuild an equal object.
 */
package com.example.cashmanagement.ui.orders

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddOrderFragmentArgs(
  val flatId: Long,
  val flatNumber: String,
  val phoneNumber: String = "",
) : NavArgs {
  /**
   * Writes all three keys, including a defaulted phoneNumber, so fromBundle always finds them.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("flatId", this.flatId)
    result.putString("flatNumber", this.flatNumber)
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  /**
   * Mirrors toBundle, so fromSavedStateHandle reads back the same values.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("flatId", this.flatId)
    result.set("flatNumber", this.flatNumber)
    result.set("phoneNumber", this.phoneNumber)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddOrderFragmentArgs {
      // Sets the loader the Bundle uses if it has to unparcel its contents.
      bundle.classLoader = AddOrderFragmentArgs::class.java.classLoader
      val __flatId : Long
      // Checks the key first because getLong returns 0 for a missing key, which could not be told
      // apart from a stored 0.
      if (bundle.containsKey("flatId")) {
        __flatId = bundle.getLong("flatId")
      } else {
        throw IllegalArgumentException("Required argument \"flatId\" is missing and does not have an android:defaultValue")
      }
      val __flatNumber : String?
      if (bundle.containsKey("flatNumber")) {
        __flatNumber = bundle.getString("flatNumber")
        // A key that is present but holds null is an error, not a fallback to absence.
        if (__flatNumber == null) {
          throw IllegalArgumentException("Argument \"flatNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"flatNumber\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Only a missing key takes the default; an explicit null still throws above.
        __phoneNumber = ""
      }
      return AddOrderFragmentArgs(__flatId, __flatNumber, __phoneNumber)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddOrderFragmentArgs {
      val __flatId : Long?
      if (savedStateHandle.contains("flatId")) {
        // The handle returns a nullable boxed value, so even the Long needs an explicit null check
        // here.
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
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
        }
      } else {
        // Same default as fromBundle, so both readers build equal objects from equal contents.
        __phoneNumber = ""
      }
      return AddOrderFragmentArgs(__flatId, __flatNumber, __phoneNumber)
    }
  }
}
