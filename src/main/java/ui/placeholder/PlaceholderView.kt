/*
 * Shows a full-area placeholder in place of web content and hides other views behind it. Before
 * show() is called, the caller must assign placeholderView and viewsToHide, and may call
 * setWebView so that tapping the placeholder or pulling to refresh reloads that web view. show()
 * first sets up clickability and swipe refresh, then fills the image, texts and colours according
 * to an error type, and finally reveals the placeholder and hides the listed views. The context
 * passed to the constructor must be an Activity, because the constructor casts it.
 */
package ui.placeholder

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.errors.ErrorType
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.view.customView.webview.MyWebView
import common.ext.setTextColorRes

class PlaceholderView(private val context: Context) {

    /**
     * The activity's theme is used to resolve the selectable background that gives the clickable
     * placeholder its touch feedback.
     */
    private val activity: Activity
    /**
     * This property is lateinit, so reading it in show() before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewsToHide: Array<View>
    /**
     * The listeners read this field when they fire rather than when show() runs, so a web view set
     * after show() is still the one reloaded; while it is null, the tap and the pull do nothing.
     */
    private var webView: MyWebView? = null

    /**
     * This root must contain layout_placeholder_views, swiperefresh_placeholder and the
     * placeholder image and text views; if any of these ids is missing, the calls in show() on
     * that view throw.
     */
    lateinit var placeholderView: View

    init {
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        this.activity = this.context as Activity
    }

    fun show() {
        // Tapping the placeholder or pulling to refresh reloads the web view
        val CLICK_LISTENER: View.OnClickListener? = View.OnClickListener { webView?.reload() }
        val PULL_TO_REFRESH_LISTENER: SwipeRefreshLayout.OnRefreshListener? =
            SwipeRefreshLayout.OnRefreshListener { webView?.reload() }
        // The when below uses this value to pick the content; NO_INTERNET_CONNECTION gives the
        // wifi-off image and grey text.
        val ERROR_TYPE = ErrorType.NO_INTERNET_CONNECTION
        // The views to hide come from the lateinit field; because the list of views to show is
        // null, the final show loop makes no view visible.
        val VIEWS_TO_HIDE: Array<View>? = viewsToHide
        val VIEWS_TO_SHOW: Array<View>? = null

        // The content layout stays hidden until its gravity, image, texts and colours are set, and
        // it is made visible again after the when.
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.GONE

        // With a listener, the layout is made clickable and given the theme's
        // selectableItemBackground. Without one, clickability, background and listener are all
        // cleared, so a handler from an earlier show() does not remain.
        if (CLICK_LISTENER == null) {
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setClickable(false)
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).background = null
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setOnClickListener(null)
        } else {
            val resolveInfo = TypedValue()
            // With resolveRefs set to true, resourceId holds the drawable resource behind the
            // attribute, and that resource is set as the background.
            activity.theme.resolveAttribute(
                android.R.attr.selectableItemBackground, resolveInfo, true)
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setClickable(true)
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setBackgroundResource(resolveInfo.resourceId)
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setOnClickListener(CLICK_LISTENER)
        }

        // The refresh gesture is enabled and its listener is set from the same value, so a pull is
        // only possible when there is a listener to handle it.
        if (PULL_TO_REFRESH_LISTENER != null) {
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isEnabled = true
        } else {
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isEnabled = false
        }

        if (PULL_TO_REFRESH_LISTENER == null) {
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).setOnRefreshListener(null)
        } else {
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).setOnRefreshListener(PULL_TO_REFRESH_LISTENER)
        }

        // Every branch sets the same four things: the layout gravity, the image, the title and
        // description texts, and their colours. The connection case centres the content and uses
        // grey_text.
        when (ERROR_TYPE) {

            ErrorType.NO_INTERNET_CONNECTION -> {

                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_portable_wifi_off_128dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_no_connection_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(R.string.placeholder_no_connection_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.grey_text)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.grey_text)
            }


            // This case centres the content like the connection case, but uses the do-not-disturb
            // image and text_color.
            ErrorType.FAILED_TO_LOAD -> {
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_do_not_disturb_128dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_failed_to_load_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(
                    R.string.placeholder_failed_to_load_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }

            // The category and application not-found cases share the image, the top-centre gravity
            // and the description string; they differ only in the title.
            ErrorType.CATEGORY_NOT_FOUND -> {
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_not_found_64dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_category_not_found_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(
                    R.string.placeholder_not_found_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }

            ErrorType.APPLICATION_NOT_FOUND -> {
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_not_found_64dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_application_not_found_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(
                    R.string.placeholder_not_found_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }

            // The two empty-list cases each set their own title and description, with the same
            // top-centre layout and not-found image.
            ErrorType.FAVORITES_BLANK -> {
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_not_found_64dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_favorites_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(
                    R.string.placeholder_favorites_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }

            ErrorType.CATEGORY_LIST_BLANK -> {
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image).setImageResource(
                    R.drawable.ic_not_found_64dp)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setText(R.string.placeholder_category_list_title)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(
                    R.string.placeholder_category_list_description)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
        }

        // The content layout is shown again only after the when has filled it for the selected
        // case.
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.VISIBLE

        if (VIEWS_TO_HIDE != null) {
            // The views are set to GONE rather than INVISIBLE, so they take no layout space while
            // the placeholder is up.
            for (element in VIEWS_TO_HIDE) {
                element.visibility = View.GONE
            }
        }

        if (VIEWS_TO_SHOW != null) {
            for (element in VIEWS_TO_SHOW) {
                element.visibility = View.VISIBLE
            }
        }

        // The root is made visible last, after its content and the sibling views have been
        // updated.
        placeholderView.visibility = View.VISIBLE
    }

    /**
     * Passing null detaches the web view, after which the tap and refresh listeners do nothing.
     */
    fun setWebView(webView: MyWebView?) {
        this.webView = webView
    }
}
