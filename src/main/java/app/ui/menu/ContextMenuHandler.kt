/*
 * populateMenu stores the article tagged on the pressed view and adds its entries, and
 * handleMenuItem later acts on that stored article and then clears it, so each menu needs the two
 * calls in that order.
 */
package app.ui.menu

import android.content.Context
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View

import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication

import analytics.FirebaseLogger
import app.model.article.Article

/**
 * Context menu logic for App actions (Open, Add shortcut,
 * Add/Remove favorites). Loads strings from resources, logs each action
 * and passes it on to the listener.
 */
class ContextMenuHandler(private val context: Context, private val listener: ContextMenuListener) {

    private val application: MyApplication = context.applicationContext as MyApplication
    /**
     * Set by populateMenu and read once by handleMenuItem; null means no menu is pending.
     */
    private var selectedApp: Article? = null

    fun populateMenu(menu: ContextMenu?, v: View?) {
        // A null or untagged view adds nothing and leaves selectedApp as it was; a tag that is not
        // an Article throws ClassCastException.
        val tag = v?.tag ?: return
        val app = tag as Article
        selectedApp = app

        // All entries share order 0, so they appear as added: Open, one favorites entry chosen by
        // app.favorite, then Add shortcut. Ids 1 to 4 must match handleMenuItem.
        menu?.add(0, 1, 0, context.getString(R.string.context_menu_open))

        if (!app.favorite) {
            menu?.add(0, 3, 0, context.getString(R.string.context_menu_add_to_favorites))
        } else {
            menu?.add(0, 4, 0, context.getString(R.string.context_menu_remove_from_favorites))
        }

        menu?.add(0, 2, 0, context.getString(R.string.context_menu_add_shortcut))
    }

    fun handleMenuItem(item: MenuItem?) {
        val app = selectedApp ?: return

        when (item?.itemId) {
            1 -> { // Open
                FirebaseLogger.logContextMenuItem(context, "context_menu_main", "open", app)
                listener.onOpen(app)
            }
            3 -> { // Add to favorites
                FirebaseLogger.logContextMenuItem(context, "context_menu_main", "add_to_favorites", app)
                listener.onAddToFavorites(app)
            }
            4 -> { // Remove from favorites
                FirebaseLogger.logContextMenuItem(context, "context_menu_main", "remove_from_favorites", app)
                listener.onRemoveFromFavorites(app)
            }
            2 -> { // Add shortcut
                FirebaseLogger.logContextMenuItem(context, "context_menu_main", "add_shortcut", app)
                listener.onAddShortcut(app)
            }
        }

        // Cleared after any item, even a null one or an unknown id, so a repeat call without a new
        // populateMenu does nothing.
        selectedApp = null
    }

    interface ContextMenuListener {
        fun onOpen(app: Article)
        fun onAddToFavorites(app: Article)
        fun onRemoveFromFavorites(app: Article)
        fun onAddShortcut(app: Article)
    }
}
