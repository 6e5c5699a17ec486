/*
 * Builds themed AlertDialog instances from one call with many optional parts: a custom title
 * inflated from a layout, an optional coloured message, up to three buttons and an optional custom
 * content view. Every text passes through applyLetterCase, which recases it according to its
 * LetterCase before it is set. Button colours are not applied while building; they go to
 * AlertDialogColorizer as the show listener, so they take effect only when the dialog is shown.
 * The window background comes from the application's current theme, so the context's application
 * context must be MyApplication.
 */
package app.util2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import common.ext.setTextColorRes
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

object DialogFactory {

    fun createDialog(
        context: Context,
        setCancelable: Boolean = false,
        titleText: String,
        titleLetterCase: LetterCase = LetterCase.NONE,
        titleColor: Int = R.color.text_color,
        messageText: String? = null,
        messageLetterCase: LetterCase = LetterCase.NONE,
        messageColor: Int = R.color.text_color,
        positiveText: String? = null,
        positiveLetterCase: LetterCase = LetterCase.NONE,
        positiveColor: Int = R.color.colorPrimary,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeText: String? = null,
        negativeLetterCase: LetterCase = LetterCase.NONE,
        negativeColor: Int = R.color.colorPrimary,
        negativeListener: DialogInterface.OnClickListener? = null,
        neutralText: String? = null,
        neutralLetterCase: LetterCase = LetterCase.NONE,
        neutralColor: Int = R.color.colorPrimary,
        neutralListener: DialogInterface.OnClickListener? = null,
        view: View? = null
    ): Dialog {
        // The cast throws ClassCastException if the application object is not MyApplication; the
        // result is used only for the theme background set after create().
        val app = context.applicationContext as MyApplication

        val hasCustomView = view != null

        // The title is inflated with no parent, so it gets its layout from setCustomTitle rather
        // than from a container.
        val titleView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dialog_title, null)

        titleView.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
        titleView.findViewById<TextView>(R.id.dialog_title).text = applyLetterCase(titleText, titleLetterCase)
        titleView.findViewById<TextView>(R.id.dialog_title).setTextColorRes(titleColor)

        // Only with a custom view does the title get default_padding_margin on all four sides;
        // getDimension returns pixels as a float, truncated here by toInt.
        if (hasCustomView) {
            val padding = context.resources.getDimension(R.dimen.default_padding_margin).toInt()
            titleView.findViewById<TextView>(R.id.dialog_title).setPadding(padding, padding, padding, padding)
        }

        // Builder calls only record the parts, and each later part is added only when its text or
        // view is non-null, so a call with no button texts yields a dialog with no buttons.
        val dialog: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setCustomTitle(titleView)
            .setCancelable(setCancelable)

        if (positiveText != null) {
            dialog.setPositiveButton(applyLetterCase(positiveText, positiveLetterCase), positiveListener)
        }

        if (messageText != null) {
            // The span runs from 0 to the full length with flags 0, colouring the whole message
            // with the colour resolved from messageColor at this point.
            val message = SpannableString(applyLetterCase(messageText, messageLetterCase))
            message.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, messageColor)), 0, message.length, 0)
            dialog.setMessage(message)
        }

        if (negativeText != null) {
            dialog.setNegativeButton(applyLetterCase(negativeText, negativeLetterCase), negativeListener)
        }

        if (neutralText != null) {
            dialog.setNeutralButton(applyLetterCase(neutralText, neutralLetterCase), neutralListener)
        }

        if (view != null) {
            dialog.setView(view)
        }

        val alertDialog = dialog.create()
        // The window call is skipped when window is null.
        alertDialog.window?.setBackgroundDrawableResource(app.appTheme.backgroundColorRes)
        // Button colours are deferred to the show listener because AlertDialog's button views are
        // available only once the dialog is shown.
        alertDialog.setOnShowListener(AlertDialogColorizer(context, alertDialog, positiveColor, negativeColor, neutralColor))

        // copyFrom keeps the window's current attributes and then only width and height are
        // changed, so a custom view spans the screen width while the height follows its content;
        // assigning attributes back applies them.
        if (view != null) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(alertDialog.window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            alertDialog.window?.attributes = layoutParams
        }

        return alertDialog
    }

    /**
     * NONE returns the input unchanged, including null; UPPER_CASE and LOWER_CASE use the default
     * locale; both camel modes return an empty string for null. For example, "hello world" becomes
     * "Hello world" with CAMMEL_CASE and "Hello World" with CAMMEL_CASE_WORDS.
     */
    fun applyLetterCase(string: String?, letterCase: LetterCase): String? {
        return when (letterCase) {
            LetterCase.NONE -> string
            LetterCase.UPPER_CASE -> string!!.uppercase(Locale.getDefault())
            LetterCase.LOWER_CASE -> string!!.lowercase(Locale.getDefault())

            LetterCase.CAMMEL_CASE -> {
                if (string == null) {
                    ""
                } else {
                    // replace(0, 1, ...) swaps only the first character for its uppercased form,
                    // so "aBC" becomes "ABC" and the rest keeps its case.
                    val stringBuffer = StringBuffer(string)
                    stringBuffer.replace(
                        0, 1,
                        string.substring(0, 1).uppercase(Locale.getDefault())
                    )
                    stringBuffer.toString()
                }
            }

            LetterCase.CAMMEL_CASE_WORDS -> {
                if (string == null) {
                    ""
                } else {
                    val stringBuilder = StringBuilder()
                    // The text is split on single spaces by hand: each match adds the text between
                    // the previous match's end and this match's start, so two spaces in a row give
                    // an empty piece, and the tail after the last space is added after the loop.
                    // For example, "ab  cd" gives ["ab", "", "cd"].
                    val ms: Matcher = Pattern.compile(" ").matcher(string)

                    val l: List<String> = if (ms.find()) {
                        val list: ArrayList<String> = ArrayList<String>(10)
                        var i = 0

                        do {
                            list.add(string.subSequence(i, ms.start()).toString())
                            i = ms.end()
                        } while (ms.find())

                        list.add(string.subSequence(i, string.length).toString())
                        list
                    } else {
                        listOf<String>(string.toString())
                    }
                    // Trailing empty pieces, which come from trailing spaces, are dropped, as
                    // String.split does; empty pieces in the middle stay.
                    val words = l.dropLastWhile { it.isEmpty() }

                    for (word in words) {
                        val stringBuffer = StringBuffer(word)
                        stringBuffer.replace(
                            0, 1,
                            word.substring(0, 1).uppercase(Locale.getDefault())
                        )
                        // Each word is appended after a space, so "ab cd" builds " Ab Cd" with a
                        // leading space that the trim below removes.
                        stringBuilder.append(" ").append(stringBuffer.toString())
                    }

                    // Trim leading and trailing characters up to ' '
                    var index = stringBuilder.length - 1
                    var startIndex = 0
                    var startFound = false

                    // The loop first moves startIndex past characters at or below ' ' (spaces and
                    // control characters), then, once a visible character is found, moves index
                    // back from the end over the same kind of characters. For " Ab Cd", startIndex
                    // stops at 1 and index stays at 5.
                    while (startIndex <= index) {
                        val match: Int = if (!startFound) startIndex else index
                        val whitespace = stringBuilder[match] <= ' '
                        if (startFound) {
                            if (!whitespace) {
                                break
                            }
                            --index
                        } else if (whitespace) {
                            ++startIndex
                        } else {
                            startFound = true
                        }
                    }

                    // index + 1 is needed because subSequence's end is exclusive. An empty or
                    // all-whitespace builder ends with startIndex past index, which gives an empty
                    // string.
                    stringBuilder.subSequence(startIndex, index + 1).toString()
                }
            }
        }
    }

    /**
     * Selects the transformation applyLetterCase applies; NONE is the default for every text
     * parameter of createDialog.
     */
    enum class LetterCase {
        NONE, UPPER_CASE, LOWER_CASE,
        CAMMEL_CASE, CAMMEL_CASE_WORDS
    }
}
