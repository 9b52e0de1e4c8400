/*
 * Builds the navigation directions used to leave the dashboard screen. Each companion factory
 * returns a NavDirections that pairs an action id with an argument Bundle. Actions with no
 * arguments use ActionOnlyNavDirections. The two actions that carry a flat use private data
 * classes, and their arguments getter builds a new Bundle on every read, using fixed key strings.
 */
package com.example.cashmanagement.ui.dashboard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.example.cashmanagement.R

/**
 * The private constructor stops instances, so the companion factories are the only entry points
 * and the data classes stay hidden behind the NavDirections type.
 */
class DashboardFragmentDirections private constructor() {
  private data class ActionDashboardFragmentToAddOrderFragment(
    public val flatId: Long,
    public val flatNumber: String,
    public val phoneNumber: String = "",
  ) : NavDirections {
    /**
     * The action id is read from the generated R ids once, when the object is constructed.
     */
    public override val actionId: Int =
        R.id.action_dashboardFragment_to_addOrderFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("flatId", this.flatId)
        result.putString("flatNumber", this.flatNumber)
        // The phoneNumber key is always written, holding an empty string when the caller leaves
        // out the number, so a reader of this Bundle never finds it missing.
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  private data class ActionDashboardFragmentToFlatHistoryFragment(
    public val flatId: Long,
    public val flatNumber: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_dashboardFragment_to_flatHistoryFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("flatId", this.flatId)
        result.putString("flatNumber", this.flatNumber)
        return result
      }
  }

  public companion object {
    public fun actionDashboardFragmentToPendingPaymentsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dashboardFragment_to_pendingPaymentsFragment)

    public fun actionDashboardFragmentToUndeliveredOrdersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dashboardFragment_to_undeliveredOrdersFragment)

    /**
     * Because phoneNumber defaults to an empty string, a call with only flatId and flatNumber
     * still produces all three Bundle entries.
     */
    public fun actionDashboardFragmentToAddOrderFragment(
      flatId: Long,
      flatNumber: String,
      phoneNumber: String = "",
    ): NavDirections = ActionDashboardFragmentToAddOrderFragment(flatId, flatNumber, phoneNumber)

    public fun actionDashboardFragmentToFlatHistoryFragment(flatId: Long, flatNumber: String):
        NavDirections = ActionDashboardFragmentToFlatHistoryFragment(flatId, flatNumber)

    public fun actionDashboardFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dashboardFragment_to_loginFragment)

    public fun actionDashboardFragmentToManageFlatsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dashboardFragment_to_manageFlatsFragment)
  }
}
