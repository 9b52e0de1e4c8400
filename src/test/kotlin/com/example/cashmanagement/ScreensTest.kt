/*
 * Drives the app end to end under Robolectric. Each test launches MainActivityJava, seeds flats
 * and orders through app.repository, and then clicks, types and confirms dialogs the way a user
 * would. It checks the current navigation destination, list rows, toasts, started intents and the
 * in-memory Firebase tree. The helpers poll with waitUntil so that asynchronous list updates and
 * screen changes settle before any view is read. launch must set activity before view, screen or
 * nav is used.
 */
package com.example.cashmanagement

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.cashmanagement.data.entities.Flat
import com.example.cashmanagement.data.entities.Order
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.runBlocking
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each screen job, started from the launcher activity and moved through as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class ScreensTest : AppTestSupport() {
    /**
     * Replaced by every launch; all helpers read from the activity built last.
     */
    private lateinit var activity: MainActivityJava

    /**
     * Looked up on each access so it follows the activity from the latest launch; the cast fails
     * if nav_host_fragment holds another fragment type.
     */
    private val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun launch() {
        // setup runs create, start and resume, so the navigation graph exists; the wait covers a
        // destination that is only set after setup returns.
        activity = Robolectric.buildActivity(MainActivityJava::class.java).setup().get()
        waitUntil { nav.currentDestination != null }
    }

    /**
     * Gives the entry name of the destination id, such as "dashboardFragment", which the tests
     * compare; the !! throws if no destination is set yet.
     */
    private fun screen() = activity.resources.getResourceEntryName(nav.currentDestination!!.id)

    /**
     * Throws at once if the id is not in the current layout, so a test fails at the lookup rather
     * than on a later null.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun click(id: Int) = view<View>(id).performClick()

    /**
     * setText fires text watchers immediately, so the et_search filter reacts without a key event.
     */
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun waitForScreen(name: String) = waitUntil("screen $name") { screen() == name }

    /**
     * The latest toast stays readable until a newer one replaces it, so waits on this text must
     * look for a message that differs from the previous one.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The row views of a list once it shows [count] rows. */
    private fun rows(listId: Int, count: Int): List<View> {
        // Waits until the adapter count equals count and every position has a bound holder; the
        // count alone can match before layout has bound the rows. With count 0 it waits for an
        // empty list, which is how a removed row is detected.
        waitUntil("$count rows") {
            val list = view<RecyclerView>(listId)
            list.adapter?.itemCount == count && (0 until count).all { list.findViewHolderForAdapterPosition(it) != null }
        }
        val list = view<RecyclerView>(listId)
        // The wait has just confirmed each holder, so the !! fails only if the layout changes in
        // between.
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun confirmDialog() {
        // Idling the main looper after the positive click runs any work the click posted before
        // the next assertion.
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun fillAddFlatDialog(flatNumber: String, phoneNumber: String) {
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val fields = mutableListOf<EditText>()
        // Collects EditTexts depth first in view order; the first one is taken as the flat number
        // and the second as the phone, so the dialog needs at least two in that order.
        fun collect(v: View) { if (v is EditText) fields += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        fields[0].setText(flatNumber)
        fields[1].setText(phoneNumber)
        confirmDialog()
    }

    /**
     * nextStartedActivity removes and returns the oldest unread started intent, so each call
     * consumes one; it returns null when none is left.
     */
    private fun startedIntent(): Intent = shadowOf(app).nextStartedActivity

    /** Signs in, makes flats and orders through the app's repository, and opens the dashboard. */
    private fun dashboardWith(vararg orders: Order, flats: List<Flat> = listOf(Flat(id = 1, flatNumber = "A1", phoneNumber = "+91 98765 43210"))): String {
        // Holds the signed-in uid, which orderRows and the users/<uid> Firebase paths use.
        val uid = signIn()
        // runBlocking finishes the inserts before launch, so the dashboard opens with the data
        // already stored.
        runBlocking {
            flats.forEach { app.repository.insertFlat(it) }
            orders.forEach { app.repository.insertOrder(it) }
        }
        launch()
        waitForScreen("dashboardFragment")
        return uid
    }

    @Test
    fun signInOpensTheDashboardAndASignedInStartSkipsLogin() {
        launch()
        println("Started on: ${screen()}")
        assertEquals("loginFragment", screen())
        // Clicking with both fields empty gives the validation toast and no navigation.
        click(R.id.btn_login)
        assertEquals("Please enter email and password", toast())

        type(R.id.et_email, "owner@shop.test")
        type(R.id.et_password, "secret")
        // The stub FirebaseAuth accepts any non-blank email and password and derives the uid from
        // the lowercased email.
        click(R.id.btn_login)
        waitForScreen("dashboardFragment")
        assertEquals("owner@shop.test", FirebaseAuth.getInstance().currentUser?.email)
        // The repository's userId follows the auth change asynchronously, so it is waited for.
        waitUntil("repository user") { app.repository.userId.value == FirebaseAuth.getInstance().currentUser?.uid }

        // A second launch while still signed in starts directly on the dashboard.
        launch()
        assertEquals("dashboardFragment", screen())
    }

    @Test
    fun dashboardCountsAndSumsFollowTheFilterAndSearchNarrowsTheFlats() {
        // All-time totals are pending count 2 (the two unpaid orders), undelivered 2, ready 1,
        // pending ₹30 + ₹5 = ₹35 and received ₹20. The old order is 40 × 86,400,000 ms back, so
        // the today filter leaves it out.
        val now = System.currentTimeMillis()
        val uid = dashboardWith(
            Order(flatId = 1, description = "today unpaid ready", date = now, amount = 30.0, isReadyToDeliver = true),
            Order(flatId = 2, description = "today paid delivered", date = now, amount = 20.0, isPaid = true, isDelivered = true),
            Order(flatId = 1, description = "old unpaid", date = now - 40L * 86_400_000, amount = 5.0),
            flats = listOf(Flat(id = 1, flatNumber = "A1"), Flat(id = 2, flatNumber = "B7"))
        )
        // Writing to the stub tree fires its listeners on this thread, and the dashboard title
        // then shows the shop name.
        FirebaseDatabase.getInstance().reference.child("users/$uid/shopName").setValue("Corner Shop")
        waitUntil("counts") { view<TextView>(R.id.tv_pending_count).text == "2" }
        assertEquals("Corner Shop", view<TextView>(R.id.tv_title).text.toString())
        assertEquals("2", view<TextView>(R.id.tv_undelivered_count).text.toString())
        assertEquals("1", view<TextView>(R.id.tv_ready_count).text.toString())
        assertEquals("Pending: ₹35.00", view<TextView>(R.id.tv_total_pending_amount).text.toString())
        assertEquals("Received: ₹20.00", view<TextView>(R.id.tv_total_received_amount).text.toString())

        // Under filter position 1 only today's orders count: pending drops to 1 and ₹30. A1's
        // order today is unpaid ₹30 and B7's is paid ₹20, and the rows show ₹0.00 and ₹20.00.
        view<Spinner>(R.id.spinner_filter).setSelection(1)
        waitUntil("today's counts") { view<TextView>(R.id.tv_pending_count).text == "1" }
        assertEquals("Pending: ₹30.00", view<TextView>(R.id.tv_total_pending_amount).text.toString())
        assertEquals(listOf("Total: ₹0.00", "Total: ₹20.00"), rows(R.id.rv_flats, 2).map { text(it, R.id.tv_total_orders) })

        // The lowercase "b7" still matches "B7", so the flat search ignores case.
        type(R.id.et_search, "b7")
        assertEquals("B7", text(rows(R.id.rv_flats, 1)[0], R.id.tv_flat_number))
    }

    @Test
    fun aFlatIsAddedFromTheDashboardAndDeletedWithItsOrdersOnLongPress() {
        val uid = dashboardWith(Order(flatId = 1, description = "Soap", date = 1L))
        click(R.id.fab_add_flat)
        fillAddFlatDialog("C9", "555")
        val added = rows(R.id.rv_flats, 2)
        assertEquals(listOf("A1", "C9"), added.map { text(it, R.id.tv_flat_number) })
        assertEquals("555", text(added[1], R.id.tv_phone_number))

        // Long-pressing A1 and confirming removes the flat and its Soap order, which leaves C9
        // alone in the list.
        added[0].performLongClick()
        confirmDialog()
        assertEquals("C9", text(rows(R.id.rv_flats, 1)[0], R.id.tv_flat_number))
        assertTrue(orderRows(uid).isEmpty())
    }

    @Test
    fun manageFlatsSearchesAddsAndOpensAddOrderAndHistory() {
        dashboardWith()
        click(R.id.tv_flat_label)
        waitForScreen("manageFlatsFragment")
        click(R.id.fab_add_flat)
        // A blank phone number is accepted for the new flat.
        fillAddFlatDialog("Z5", "")
        // Waiting for both A1 and Z5 first ensures the search below filters the full list.
        rows(R.id.rv_flats, 2)
        type(R.id.et_search, "z")
        val row = rows(R.id.rv_flats, 1)[0]
        assertEquals("Z5", text(row, R.id.tv_flat_number))

        row.findViewById<View>(R.id.btn_add_order).performClick()
        waitForScreen("addOrderFragment")
        assertEquals("Z5", view<TextView>(R.id.tv_flat_number).text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        waitForScreen("manageFlatsFragment")
        rows(R.id.rv_flats, 1)[0].findViewById<View>(R.id.iv_history).performClick()
        waitForScreen("flatHistoryFragment")
        assertEquals("Z5", view<TextView>(R.id.tv_flat_number).text.toString())
    }

    @Test
    fun addOrderRefusesABlankDescriptionAndSavesAnOrder() {
        val uid = dashboardWith()
        rows(R.id.rv_flats, 1)[0].findViewById<View>(R.id.btn_add_order).performClick()
        waitForScreen("addOrderFragment")
        // The contact field is prefilled from the flat's phone number.
        assertEquals("+91 98765 43210", view<EditText>(R.id.et_contact).text.toString())
        // With a blank description the save is refused with a toast and the screen stays put.
        click(R.id.btn_save)
        assertEquals("Please enter medicine details", toast())
        assertEquals("addOrderFragment", screen())

        type(R.id.et_description, "Paracetamol")
        type(R.id.et_amount, "45.5")
        click(R.id.btn_save)
        waitForScreen("dashboardFragment")
        waitUntil("saved order") { orderRows(uid).isNotEmpty() }
        val order = orderRows(uid).single().order
        // The saved order carries flat id 1, the amount "45.5" parsed to 45.5, and the prefilled
        // contact.
        assertEquals(listOf(1L, 45.5, "+91 98765 43210"), listOf(order.flatId, order.amount, order.contactNumber))
    }

    @Test
    fun historyListsNewestFirstTicksUpdateAndLongPressDeletes() {
        val uid = dashboardWith(Order(id = 1, flatId = 1, description = "Older", date = 1L), Order(id = 2, flatId = 1, description = "Newer", date = 2L))
        rows(R.id.rv_flats, 1)[0].findViewById<View>(R.id.iv_history).performClick()
        waitForScreen("flatHistoryFragment")
        val shown = rows(R.id.rv_orders, 2)
        // Rows are sorted by date descending, so the order with date 2 comes before the one with
        // date 1.
        assertEquals(listOf("Description Details: Newer", "Description Details: Older"), shown.map { text(it, R.id.tv_description) })

        // Ticking paid updates the local order, and the stub stores the isPaid getter under the
        // key "paid".
        shown[0].findViewById<CheckBox>(R.id.cb_paid).performClick()
        waitUntil("paid order") { orderRows(uid).first { it.order.id == 2L }.order.isPaid }
        // The stub's get() returns a Task that is already complete, so result can be read at once.
        val remote = FirebaseDatabase.getInstance().reference.child("users/$uid/orders/2/paid").get().result.value
        assertEquals(true, remote)

        // Deleting the older order takes two confirmations, after which only "Newer" remains.
        rows(R.id.rv_orders, 2)[1].performLongClick()
        confirmDialog()
        confirmDialog()
        waitUntil("deleted order") { orderRows(uid).size == 1 }
        assertEquals("Newer", orderRows(uid).single().order.description)
    }

    @Test
    fun theThreeOrderListsShowTheirOrders() {
        // The pending list shows only the unpaid order. The undelivered list shows both
        // undelivered orders, newest first (date 2, then 1). The ready list shows only the ready
        // one.
        dashboardWith(
            Order(flatId = 1, description = "unpaid", date = 3L, isDelivered = true),
            Order(flatId = 1, description = "undelivered", date = 2L, isPaid = true),
            Order(flatId = 1, description = "ready", date = 1L, isPaid = true, isReadyToDeliver = true)
        )
        val lists = listOf(
            Triple(R.id.btn_pending_payments, R.id.rv_pending_orders, listOf("unpaid")),
            Triple(R.id.btn_undelivered_orders, R.id.rv_undelivered_orders, listOf("undelivered", "ready")),
            Triple(R.id.btn_ready_to_deliver, R.id.rv_ready_to_deliver, listOf("ready"))
        )
        for ((button, list, descriptions) in lists) {
            click(button)
            val shown = rows(list, descriptions.size).map { text(it, R.id.tv_description) }
            assertEquals(descriptions.map { "Description Details: $it" }, shown)
            if (list == R.id.rv_ready_to_deliver) {
                // Ticking delivered takes the order out of the ready list, and rows(list, 0) waits
                // for the list to empty.
                rows(list, 1)[0].findViewById<CheckBox>(R.id.cb_delivered).performClick()
                rows(list, 0)
            }
            activity.onBackPressedDispatcher.onBackPressed()
            waitForScreen("dashboardFragment")
        }
    }

    @Test
    fun rowsOpenWhatsAppLinksRemindersAndReadyMessages() {
        dashboardWith(Order(flatId = 1, description = "Cough syrup", date = 1L, amount = 120.0))
        val flatRow = rows(R.id.rv_flats, 1)[0]
        flatRow.findViewById<View>(R.id.tv_phone_number).performClick()
        // The phone "+91 98765 43210" becomes a wa.me link with only its digits, 919876543210.
        assertEquals("https://wa.me/919876543210", startedIntent().data.toString())

        flatRow.findViewById<View>(R.id.iv_history).performClick()
        waitForScreen("flatHistoryFragment")
        val orderRow = rows(R.id.rv_orders, 1)[0]
        orderRow.findViewById<View>(R.id.tv_reminder).performClick()
        val reminder = startedIntent().data!!
        // The reminder link keeps the phone as stored, plus sign and spaces included, and formats
        // the amount 120.0 as ₹120.00.
        assertTrue(reminder.toString().startsWith("https://api.whatsapp.com/send?phone=+91 98765 43210&"))
        assertEquals("Can you please make pending amount of ₹120.00", reminder.getQueryParameter("text"))

        // Ticking ready opens a message that quotes the order description.
        orderRow.findViewById<CheckBox>(R.id.cb_ready).performClick()
        assertEquals("Your order \"Cough syrup\" is ready to deliver.", startedIntent().data!!.getQueryParameter("text"))
    }

    @Test
    fun exportWritesTheOrdersToAWorkbookAndEmailsIt() {
        dashboardWith()
        click(R.id.btn_export)
        // With no orders, export only reports the empty status toast.
        waitUntil("empty export status") { toast() == "No orders to export" }

        runBlocking { app.repository.insertOrder(Order(flatId = 1, description = "Bandage", date = 1L, amount = 15.0, isPaid = true, contactNumber = "777")) }
        click(R.id.btn_export)
        waitUntil("export status") { toast() == "File saved to Downloads folder" }
        // The chooser wraps the send intent in EXTRA_INTENT, which is read back next.
        val chooser = startedIntent()
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(listOf("owner@shop.test"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Exactly one file must exist in the app's Downloads directory, and the email's attached
        // stream must name it.
        val file = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single()
        assertEquals(file.name, email.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.lastPathSegment)
        HSSFWorkbook(file.inputStream()).use { workbook ->
            val row = workbook.getSheetAt(0).getRow(1)
            // Reads row 1 and checks text in columns 1, 2 and 4 through 7 and the amount 15.0 as a
            // number in column 3. Row 2 being absent shows that just the one order was written.
            assertEquals(listOf("A1", "Bandage", "777", "No", "No", "Yes"), listOf(1, 2, 4, 5, 6, 7).map { row.getCell(it).stringCellValue })
            assertEquals(15.0, row.getCell(3).numericCellValue, 0.0)
            assertNull(workbook.getSheetAt(0).getRow(2))
        }
    }

    @Test
    fun pullToRefreshSyncsAndReportsIt() {
        val uid = dashboardWith()
        // The order is written straight into the tree, bypassing the app, so that only a sync can
        // bring it into the repository.
        FirebaseDatabase.getInstance().reference.child("users/$uid/orders/5").setValue(mapOf("id" to 5, "flatId" to 1, "description" to "Remote"))
        val refresh = view<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Calls the private mListener of SwipeRefreshLayout through reflection, which runs the
        // same refresh path as a swipe without a gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("sync status") { toast() == "Sync successful" }
        // The refresh spinner must be cleared once the sync reports success.
        assertTrue(!refresh.isRefreshing)
        waitUntil("synced order") { orderRows(uid).any { it.order.description == "Remote" } }
    }

    @Test
    fun logoutSignsOutAndReturnsToLogin() {
        dashboardWith()
        click(R.id.btn_logout)
        waitForScreen("loginFragment")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(app.repository.userId.value)
        // Logging out also clears the back stack, so pressing back cannot return to the dashboard.
        assertEquals(null, nav.previousBackStackEntry)
    }
}
