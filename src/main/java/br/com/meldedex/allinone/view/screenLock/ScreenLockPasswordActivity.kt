/*
 * Shows a four-digit PIN entry screen whose instruction text depends on the State read from the
 * launching intent. Digit and backspace buttons feed KeypadListener objects, and the system
 * keyboard is cut off from the field. Every edit then reaches PasswordTextWatcher. Activities
 * opened in the define, confirm, change or new-password states are kept in a shared static list,
 * so finishAll can close a whole multi-screen password flow at once; onDestroy takes each one back
 * out of that list. onItemUpdated logs an event and then finishes the screen.
 */
package br.com.meldedex.allinone.view.screenLock

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds
import br.com.meldedex.allinone.app.MyApplication

import common.ext.keepScreenOn

import app.presenter.AppPresenter
import app.presenter.ItemListener
import app.model.article.Article
import app.model.category.Category
import app.ui.base.BaseActivity
import analytics.FirebaseLogger
import app.screenlock.dialog.PasswordTextWatcher
import app.screenlock.dialog.ScrollToBottomRunnable

import unnamed.KeypadListener

class ScreenLockPasswordActivity : BaseActivity(), ItemListener {

    companion object {

        /**
         * The launcher must put a State under STATE_KEY, because onCreate casts that extra
         * straight to a non-null State and a missing value fails there.
         */
        val STATE_KEY = "state"
        val FIRST_PASSWORD_KEY = "first_password"
        /**
         * Caps the field length in appendDigit.
         */
        val PASSWORD_LENGTH = 4

        /**
         * JvmField exposes the list to Java as a plain static field with no getter.
         */
        @JvmField
        var instances = ArrayList<ScreenLockPasswordActivity>()

        /**
         * Finishes each tracked activity that is not already finishing, then empties the list so
         * the next flow starts with none tracked.
         */
        fun finishAll() {
            // isDestroyed only exists from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                for (activity in instances) {
                    if (!activity.isDestroyed) {
                        if (!activity.isFinishing) {
                            activity.finish()
                        }
                    }
                }
            } else {
                for (activity in instances) {
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                }
            }
            instances.clear()
        }

        /**
         * Forgets the tracked activities before a new define-password flow starts.
         */
        fun reset() {
            instances.clear()
        }

        /**
         * Appends only while the field holds fewer than PASSWORD_LENGTH characters, so the field
         * never exceeds it: "123" plus 7 gives "1237", and any later digit is dropped.
         */
        @JvmStatic
        fun appendDigit(activity: ScreenLockPasswordActivity,digit: Int) {
            if (activity.findViewById<EditText>(ResourceIds.edittext_screen_lock_password).text.length < PASSWORD_LENGTH) {
                activity.findViewById<EditText>(ResourceIds.edittext_screen_lock_password).text.append(digit.toString())
            }
        }

        @JvmStatic
        fun clearMessage(activity: ScreenLockPasswordActivity) {
            activity.findViewById<TextView>(ResourceIds.textview_screen_lock_password_message).text = ""
            // INVISIBLE rather than GONE keeps the message's space in the layout, so showing it
            // later does not shift the keypad.
            activity.findViewById<TextView>(ResourceIds.textview_screen_lock_password_message).visibility = View.INVISIBLE
        }
    }

    // GLOBALS
    lateinit var myApplication: MyApplication
    /**
     * This default is always replaced by the intent extra in onCreate.
     */
    var state: State = State.DEFINE_PASSWORD
    /**
     * Null unless the launcher passed FIRST_PASSWORD_KEY, which happens on a later step such as
     * confirmation.
     */
    var firstPassword: String? = null
    var presenter: AppPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_lock_password)

        keepScreenOn(false)

        // O STATE
        state = intent.extras?.get(STATE_KEY) as State

        // UNLOCK is deliberately left out, so finishAll never closes an unlock screen.
        when(state){
            State.CHANGE_PASSWORD,
            State.NEW_PASSWORD,
            State.DEFINE_PASSWORD,
            State.CONFIRM_PASSWORD -> {
                ScreenLockPasswordActivity.instances.add(this)
            }
            else -> {
            }
        }

        // A APLICAÇÃO
        myApplication = applicationContext as MyApplication

        // A SENHA ANTERIOR
        firstPassword = intent.extras?.getString(FIRST_PASSWORD_KEY)

        // TEMAS
        val theme = myApplication.appTheme
        // The theme is applied through the root ScrollView of this layout.
        theme.applyTheme(
                this,
                this,
                findViewById<ScrollView>(ResourceIds.scrollview_screen_lock_password_parent)
        )

        // A MENSAGEM DE INSTRUÇÃO
        when(state){
            State.DEFINE_PASSWORD -> {
                findViewById<TextView>(ResourceIds.textview_screen_lock_password_action).setText(R.string.screen_lock_password_define)
            }
            State.CONFIRM_PASSWORD -> {
                findViewById<TextView>(ResourceIds.textview_screen_lock_password_action).setText(R.string.screen_lock_password_confirm)
            }
            State.UNLOCK -> {
                findViewById<TextView>(ResourceIds.textview_screen_lock_password_action).setText(R.string.message_unlock_the_app)
            }
            State.CHANGE_PASSWORD -> {
                findViewById<TextView>(ResourceIds.textview_screen_lock_password_action).setText(R.string.screen_lock_password_change)
            }
            State.NEW_PASSWORD -> {
                findViewById<TextView>(ResourceIds.textview_screen_lock_password_action).setText(R.string.screen_lock_password_define_new)
            }
        }

        // A MENSAGEM RESULTANTE
        clearMessage(this)

        // IMPEDE A ENTRADA PELO TECLADO DO SISTEMA NO CAMPO DE SENHA
        findViewById<EditText>(ResourceIds.edittext_screen_lock_password).keyListener = null

        // TEXTWATCHER PARA O CAMPO DE SENHA
        findViewById<EditText>(ResourceIds.edittext_screen_lock_password).addTextChangedListener(PasswordTextWatcher(this))

        // ESCONDE O LAYOUT DE CIMA
        hideOverKeyboardLayout()

        // BOTÕES do 0 ao 9
        findViewById<Button>(ResourceIds.button0).setOnClickListener(KeypadListener(2, this))
        findViewById<Button>(ResourceIds.button1).setOnClickListener(KeypadListener(3, this))
        findViewById<Button>(ResourceIds.button2).setOnClickListener(KeypadListener(4, this))
        findViewById<Button>(ResourceIds.button3).setOnClickListener(KeypadListener(5, this))
        findViewById<Button>(ResourceIds.button4).setOnClickListener(KeypadListener(6, this))
        findViewById<Button>(ResourceIds.button5).setOnClickListener(KeypadListener(7, this))
        findViewById<Button>(ResourceIds.button6).setOnClickListener(KeypadListener(8, this))
        findViewById<Button>(ResourceIds.button7).setOnClickListener(KeypadListener(9, this))
        findViewById<Button>(ResourceIds.button8).setOnClickListener(KeypadListener(10, this))
        findViewById<Button>(ResourceIds.button9).setOnClickListener(KeypadListener(0, this))

        // BOTÃO DE BACKSPACE
        findViewById<ImageButton>(ResourceIds.imagebutton_backspace).visibility = View.INVISIBLE
        findViewById<ImageButton>(ResourceIds.imagebutton_backspace).setOnClickListener(KeypadListener(1, this))

        // Posting defers the scroll until after the first layout pass, when the scroll view's
        // content height is known.
        findViewById<ScrollView>(R.id.scrollview_screen_lock_password_parent).post(ScrollToBottomRunnable(this))
    }

    /**
     * Chooses both the instruction text in onCreate and whether the activity joins instances.
     */
    enum class State {
        DEFINE_PASSWORD, CONFIRM_PASSWORD, UNLOCK, CHANGE_PASSWORD, NEW_PASSWORD
    }

    /**
     * Reverses clearMessage: sets the text and makes the message area visible again.
     */
    fun showMessage(resource: Int) {
        findViewById<TextView>(ResourceIds.textview_screen_lock_password_message).setText(resource)
        findViewById<TextView>(ResourceIds.textview_screen_lock_password_message).visibility = View.VISIBLE
    }

    /**
     * Clearing the text also notifies the PasswordTextWatcher attached in onCreate.
     */
    fun clearPasswordField() {
        findViewById<EditText>(R.id.edittext_screen_lock_password).text.clear()
    }

    /**
     * Called from both onCreate and onResume, so the layout stays hidden after returning from
     * another screen.
     */
    fun hideOverKeyboardLayout() {
        findViewById<LinearLayout>(ResourceIds.layout_over_keyboard).visibility = View.GONE
    }

    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Article>) {
    }

    override fun onCategoriesLoaded(arrResult: ArrayList<Category>) {
    }

    override fun onItemAdded(app: Article) {
    }

    override fun onAppsFiltered(arrResult: ArrayList<Article>) {
    }

    /**
     * This is the only ItemListener callback here that acts; all the others are empty.
     */
    override fun onItemUpdated(app: Article) {
        FirebaseLogger.logAppEvent(this, "app_open", app)

        // A Handler built with no Looper binds to the calling thread, so this callback must arrive
        // on a thread with a Looper; finish then runs about 99 ms after the callback returns.
        Handler().postDelayed({
            finish()
        }, 99)
    }

    override fun onItemDeleted(app: Article) {
    }

    override fun onFavoritesFound(arrResult: ArrayList<Article>) {
    }

    override fun onRecentAppsLoaded(arrResult: ArrayList<Article>) {
    }

    override fun onClear() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // A closed screen is no longer one that finishAll has to finish.
        instances.remove(this)
    }

    /**
     * Each return to this screen starts with an empty field, so a partly typed PIN does not
     * survive leaving the screen.
     */
    override fun onResume() {
        super.onResume()

        // ESCONDE O LAYOUT DE CIMA
        hideOverKeyboardLayout()

        // LIMPA O CAMPO DE SENHA
        (findViewById<EditText>(ResourceIds.edittext_screen_lock_password)).text.clear()
    }
}
