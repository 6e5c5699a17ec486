/*
 * Forwards article actions to an AppController built with this presenter as its callback, and
 * answers list queries over the application's apps. filterApps narrows by category and
 * case-insensitive name, sorts by the chosen option, and posts a copy as AppsFilteredTask on the
 * UI thread. searchApps does the same over favorites only and posts FavoritesFoundTask. The
 * context must be an Activity, since it is cast for runOnUiThread.
 */
package app.presenter

import android.app.Activity
import android.content.Context
import app.controller.AppController
import app.controller.FavoritesPriorityMapper
import app.controller.Callback
import app.controller.DateMapper
import app.model.article.Article
import unnamed.CategoryComparator
import unnamed.SortComparator
import app.model.sort.SortOption

class AppPresenter(val context: Context, val view: ItemListener) : Callback {

    val controller = AppController(context, this)
    var activity: Activity = context as Activity


    fun selectApp(app: Article){
        controller.selectApp(app)
    }

    fun launchApp(app: Article) {
        controller.launchApp(app)
    }

    fun stopApp(app: Article) {
        controller.stopApp(app)
    }

    fun filterApps(searchFor: String, categoryId: Int?, sortBy: SortOption){
        var appItems: Collection<Article> = controller.application.apps
        // A null categoryId keeps every app; otherwise only apps whose categoryIds include it
        // remain.
        if (categoryId != null) {
            appItems = controller.application.apps.filter { it.categoryIds.contains(categoryId) }
        }
        // An empty or whitespace-only query skips the name filter, so no narrowing by name
        // happens.
        if (searchFor.isNotBlank()){
            appItems = appItems.filter { it.name.contains(searchFor, true)}
        }

        // A sortType that matches no branch leaves the filtered order as it came from apps.
        when(sortBy.sortType){
            SortOption.Constants.value -> appItems = appItems.sortedWith(CategoryComparator(0))
            5 -> appItems = appItems.sortedWith(CategoryComparator(0))
            3 -> appItems = appItems.sortedWith(CategoryComparator(1))
            4 -> appItems = appItems.sortedWith(CategoryComparator(2))
        }
        // AppsFilteredTask gets its own ArrayList copy of the result.
        val filteredList = ArrayList( appItems)

        activity.runOnUiThread( AppsFilteredTask( this, filteredList ))
    }

    fun searchApps(searchFor: String, sortBy: SortOption){

        // Only favorites are searched here, unlike filterApps, which ignores the favorite flag.
        var appItems = controller.application.apps.filter { it.favorite }

        if (searchFor.isNotBlank()){
            appItems = appItems.filter { it.name.contains(searchFor, true)}
        }

        when(sortBy.sortType){
            // Items are ordered by FavoritesPriorityMapper, and ties are broken by DateMapper.
            SortOption.Constants.value -> appItems = appItems.sortedWith(compareBy(FavoritesPriorityMapper.INSTANCE, DateMapper.INSTANCE))
            5 -> appItems = appItems.sortedWith(compareBy(FavoritesPriorityMapper.INSTANCE, DateMapper.INSTANCE))
            // Types 3 and 4 pass 0 and 1 to SortComparator; any other unmatched type keeps the
            // list order.
            3 -> appItems = appItems.sortedWith(SortComparator(0))
            4 -> appItems = appItems.sortedWith(SortComparator(1))
        }
        val filteredList = ArrayList(appItems)

        activity.runOnUiThread( FavoritesFoundTask( this, filteredList ))
    }
}
