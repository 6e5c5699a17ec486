/*
 * Checks the password lock screen's three flows: defining a password with confirmation, unlocking
 * on the next start, and changing it. Each step of a flow is a new ScreenLockPasswordActivity
 * built from the intent the previous step started. type returns that intent, or null when the
 * screen stays put. reset runs before each test to clear the activity's static state, including
 * the instances set whose cleanup one test checks.
 */
package br.com.meldedex.allinone

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenLockTest {
    /**
     * Index i holds the id of digit key i, so a character c maps to keys[c - '0'].
     */
    private val keys = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)

    @Before
    fun reset() = ScreenLockPasswordActivity.reset()

    /** Opens the password screen as the app sends it, or the screen a previous one started. */
    private fun screen(intent: Intent) = AppRun.start(ScreenLockPasswordActivity::class.java, intent)

    private fun screen(state: State) = screen(Intent(AppRun.app, ScreenLockPasswordActivity::class.java).putExtra("state", state))

    private fun ScreenLockPasswordActivity.type(digits: String): Intent? {
        // Only the characters 0 to 9 map to a key; any other character indexes outside the array.
        digits.forEach { findViewById<View>(keys[it - '0']).performClick() }
        AppRun.idle()
        return shadowOf(AppRun.app).nextStartedActivity
    }

    private val ScreenLockPasswordActivity.field get() = findViewById<EditText>(R.id.edittext_screen_lock_password).text.toString()
    private val ScreenLockPasswordActivity.message get() = findViewById<TextView>(R.id.textview_screen_lock_password_message).text.toString()

    /** Restarts the app and answers the password screen it asks with. */
    private fun unlock(): ScreenLockPasswordActivity {
        // A relaunch through the splash must ask for UNLOCK, which shows that a password is
        // stored.
        val asked = AppRun.splash()!!
        assertEquals(State.UNLOCK, asked.getSerializableExtra("state"))
        return screen(asked)
    }

    @Test
    fun definedPasswordIsAskedOnTheNextStart() {
        val define = screen(State.DEFINE_PASSWORD)
        val confirm = screen(define.type("1234")!!)
        assertEquals("Confirm your password", confirm.findViewById<TextView>(R.id.textview_screen_lock_password_action).text.toString())
        confirm.type("1234")
        assertTrue(define.isFinishing && confirm.isFinishing)
        // Only after matching confirmation are both the lock setting and the password written, and
        // the password is stored as the typed digits.
        assertEquals("{\"value\":2}", AppRun.prefs().getString("screen_lock", null))
        assertEquals("1234", AppRun.prefs().getString("screen_lock_password", null))

        val unlock = unlock()
        // A wrong password starts nothing, shows the message and empties the field.
        assertNull(unlock.type("1111"))
        assertEquals("Wrong password", unlock.message)
        assertEquals("", unlock.field)
        assertEquals(MainTabbedActivity::class.java.name, unlock.type("1234")!!.component!!.className)
    }

    @Test
    fun mismatchingConfirmationSavesNothingAndAClosedScreenIsForgotten() {
        // The define screen is built by hand so its controller can be destroyed below.
        val define = Robolectric.buildActivity(ScreenLockPasswordActivity::class.java,
            Intent(AppRun.app, ScreenLockPasswordActivity::class.java).putExtra("state", State.DEFINE_PASSWORD)).setup()
        val confirm = screen(define.get().type("1234")!!)
        assertNull(confirm.type("4321"))
        assertEquals("Passwords don't match", confirm.message)
        assertEquals("", confirm.field)
        assertNull(AppRun.prefs().getString("screen_lock", null))
        assertNull(AppRun.prefs().getString("screen_lock_password", null))
        define.pause().stop().destroy()
        // A destroyed screen must no longer be held in instances.
        assertFalse(ScreenLockPasswordActivity.instances.contains(define.get()))
    }

    @Test
    fun changedPasswordRefusesTheOldOneAndIsAskedNext() {
        // Sets 1234 as the current password before the change flow.
        screen(screen(State.DEFINE_PASSWORD).type("1234")!!).type("1234")
        val current = screen(State.CHANGE_PASSWORD)
        assertNull(current.type("1111"))
        assertEquals("Wrong password", current.message)
        // The correct old password leads to the new-password screen.
        val new = screen(current.type("1234")!!)
        // Reusing the old password is refused on the new-password screen.
        assertNull(new.type("1234"))
        assertEquals("The new password can't be the same as the old one", new.message)
        // 5678 is entered and then confirmed on the next screen.
        screen(new.type("5678")!!).type("5678")
        assertEquals("5678", AppRun.prefs().getString("screen_lock_password", null))

        val unlock = unlock()
        assertNull(unlock.type("1234"))
        assertEquals(MainTabbedActivity::class.java.name, unlock.type("5678")!!.component!!.className)
    }
}
