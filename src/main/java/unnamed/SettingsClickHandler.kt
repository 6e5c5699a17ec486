/*
 * Handles a click on a settings row by switching on the constructor's mode value and casting
 * target to SettingsActivity. Modes 0 and 1 follow the same path: inflate a layout, apply the
 * current theme to it, pre-check the radio button matching the stored setting, attach a listener
 * to each button, then build a cancelable dialog through DialogFactory, tint its window and show
 * it. Each option listener gets a shared Ref.ObjectRef, which is filled with the dialog only after
 * the listeners are attached. Modes 2 and 3 hand off to SettingsActivity methods.
 */
package unnamed

import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.model.level.Level
import app.ui.theme.ThemeHelper
import app.util2.DialogFactory
import app.screenlock.dialog.AppContextHolder
import app.screenlock.dialog.CancelPasswordClickListener
import app.screenlock.dialog.DefinePasswordClickListener
import app.screenlock.dialog.NoPasswordChoiceClickListener
import app.screenlock.dialog.SystemChoiceClickListener
import app.settings.dialog.MediumThemeClickListener
import app.settings.dialog.DarkThemeClickListener
import app.settings.dialog.LightThemeClickListener
import app.settings.dialog.NoOpDialogListener
import app.settings.dialog.ThemeSelectionHolder
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds
import br.com.meldedex.allinone.view.settings.SettingsActivity
import kotlin.jvm.internal.Ref

// mode selects the settings entry: 0 theme, 1 screen lock, 2 and 3 delegate to SettingsActivity
class SettingsClickHandler(@JvmField val mode: Int, @JvmField val target: Any) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        val main = target as SettingsActivity
        val pane = ThemeSelectionHolder(main, main)
        // The holder starts empty because the radio listeners are built before the dialog exists;
        // they can reach the dialog only through element after the createDialog assignment.
        val dialog = Ref.ObjectRef<Dialog?>()
        dialog.element = null
        val inflater = pane.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_theme, null)
        // The inflated view has no parent (null root), so theming is applied directly to the root
        // LinearLayout found by id.
        pane.app.appTheme.applyTheme(pane.context, null, layout.findViewById<LinearLayout>(R.id.layout_dialog_theme_parent))
        var selectedId: Int
        val currentMode = pane.app.appTheme.themeMode
        // A themeMode equal to ThemeHelper.Constants.value selects light and 2 selects dark; 1 and
        // every other value fall through to medium, so an unexpected mode still checks a button.
        selectedId = if (currentMode == ThemeHelper.Constants.value) {
          R.id.radiobutton_theme_light
        } else if (currentMode != 1) {
          if (currentMode == 2) R.id.radiobutton_theme_dark
          else R.id.radiobutton_theme_medium
        } else {
          R.id.radiobutton_theme_medium
        }
        // Checking the group here happens before the click listeners are set, so the initial
        // selection does not run any listener.
        layout.findViewById<RadioGroup>(ResourceIds.radiogroup_theme).check(selectedId)
        layout.findViewById<RadioButton>(R.id.radiobutton_theme_light).setOnClickListener(LightThemeClickListener(pane, dialog))
        layout.findViewById<RadioButton>(R.id.radiobutton_theme_medium).setOnClickListener(MediumThemeClickListener(pane, dialog))
        layout.findViewById<RadioButton>(R.id.radiobutton_theme_dark).setOnClickListener(DarkThemeClickListener(pane, dialog))
        val context = pane.context
        val title = context.getString(R.string.theme_title)
        // The negative button uses a no-op listener, so Cancel only closes the dialog through
        // DialogFactory's own handling.
        dialog.element = DialogFactory.createDialog(
          context,
          setCancelable = true,
          titleText = title,
          negativeText = context.getString(R.string.cancel),
          negativeColor = R.color.dark_red,
          negativeListener = NoOpDialogListener.INSTANCE,
          view = layout
        )
        // The window can be null, in which case the dialog is shown without the themed background.
        val window = dialog.element!!.window
        if (window != null) {
          window.setBackgroundDrawableResource(pane.app.appTheme.backgroundColorRes)
        }
        dialog.element!!.show()
        return@onClick
      }
      1 -> {
        val main = target as SettingsActivity
        val pane = AppContextHolder(main, main)
        val dialog = Ref.ObjectRef<Dialog?>()
        dialog.element = null
        val inflater = pane.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_screen_lock, null)
        pane.app.appTheme.applyTheme(pane.context, null, layout.findViewById<LinearLayout>(R.id.layout_dialog_sceen_lock_parent))
        // None is the default, so a stored value other than Level.Constants.value, 1 or 2 still
        // leaves the none button checked.
        var selectedId = R.id.radiobutton_screen_lock_none
        val screenLock = pane.app.screenLock.value
        if (screenLock == Level.Constants.value) {
          selectedId = R.id.radiobutton_screen_lock_none
        } else if (screenLock == 1) {
          selectedId = R.id.radiobutton_screen_lock_system
        } else if (screenLock == 2) {
          selectedId = R.id.radiobutton_screen_lock_password
        }
        layout.findViewById<RadioGroup>(ResourceIds.radiogroup_screen_lock).check(selectedId)
        layout.findViewById<RadioButton>(ResourceIds.radiobutton_screen_lock_none).setOnClickListener(NoPasswordChoiceClickListener(pane, dialog))
        layout.findViewById<RadioButton>(ResourceIds.radiobutton_screen_lock_system).setOnClickListener(SystemChoiceClickListener(pane, dialog))
        layout.findViewById<RadioButton>(ResourceIds.radiobutton_screen_lock_password).setOnClickListener(DefinePasswordClickListener(pane, dialog))
        // Unlike the theme dialog, Cancel here runs a listener that receives the holder.
        val cancelListener = CancelPasswordClickListener(pane)
        var isSecure = false
        // Below Lollipop isSecure stays false, so the system option and its divider line are
        // hidden on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          val context = pane.context
          val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
          isSecure = km.isKeyguardSecure
        }
        // The system lock option is only offered when the device has a secure keyguard
        if (!isSecure) {
          // Both the button and its separator line are hidden together so the list shows no stray
          // divider.
          layout.findViewById<RadioButton>(ResourceIds.radiobutton_screen_lock_system).visibility = View.GONE
          layout.findViewById<View>(ResourceIds.view_screen_lock_system_line).visibility = View.GONE
        }
        val context = pane.context
        val title = context.getString(R.string.screen_lock_title)
        // The dialog is created after the visibility changes, so it opens with the already trimmed
        // layout.
        dialog.element = DialogFactory.createDialog(
          context,
          setCancelable = true,
          titleText = title,
          negativeText = context.getString(R.string.cancel),
          negativeColor = R.color.dark_red,
          negativeListener = cancelListener,
          view = layout
        )
        val window = dialog.element!!.window
        if (window != null) {
          window.setBackgroundDrawableResource(pane.app.appTheme.backgroundColorRes)
        }
        dialog.element!!.show()
        return@onClick
      }
      2 -> {
        (target as SettingsActivity).showDeleteStatisticsDialog()
        return@onClick
      }
      // Mode 3 delegates the restore prompt the same way; any mode outside 0 to 3 reaches the else
      // branch and throws NullPointerException.
      3 -> {
        (target as SettingsActivity).showRestoreDefaultDialog()
        return@onClick
      }
      else -> throw NullPointerException()
    }
  }
}
