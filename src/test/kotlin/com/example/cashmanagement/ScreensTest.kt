package com.example.cashmanagement

import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTestSupport() {
    @Test
    fun startShowsLogin() {
        val activity = Robolectric.buildActivity(MainActivityJava::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
    }
}
