/*
 * Keeps the app's settings in one private SharedPreferences file. Each public saveX function fixes
 * one Key and passes its value to save, which picks the editor call from the value's runtime type
 * and then applies the edit. Ints and Booleans keep their own preference types, and strings and
 * null go through putString. Every other object, such as the lists, the map and the option
 * wrappers, is stored as a Gson JSON string under the Key's name. Each Key also carries a default
 * value that is built fresh from its lambda.
 */
package app.cache.types

import android.content.Context
import app.model.history.History
import app.model.level.Level
import app.model.pair.Pair
import app.model.sort.SortOption
import app.model.status.Status
import app.ui.theme.ThemeHelper
import com.google.gson.Gson

/**
 * Saved settings, in the SharedPreferences file "all_in_one_social_prefs". Objects are stored as
 * Gson JSON, plain values with their own putters.
 */
object AppStorage {

    /**
     * Each key with its preference name. The default is built anew on each read, because callers
     * change what they get.
     */
    enum class Key(val key: String, private val default: () -> Any?) {
        // 0: most used, 1: recent
        ARR_CHECKED_GROUP("arr_checked_group", { arrayListOf(Status(0), Status(1)) }),
        MAP_EXPANDED_GROUP("map_expanded_group", { hashMapOf(0 to true, 1 to true) }),
        SORT_BY("sort_by", { SortOption(SortOption.Constants.value) }),
        ADD_TO_FAVORITES_SORT_BY("add_to_favorites_sort_by", { SortOption(5) }),
        THEME("theme", { ThemeHelper(ThemeHelper.Constants.value) }),
        CURRENT_TAB("current_tab", { 0 }),
        SCREEN_LOCK("screen_lock", { Level(Level.Constants.value) }),
        SCREEN_LOCK_PASSWORD("screen_lock_password", { null }),
        OPEN_CURRENT_APP("open_current_app", { false }),
        CURRENT_APP_ID("current_app_id", { -1 }),
        SCREEN_LOCK_REQUESTED("screen_lock_requested", { false }),
        ARR_STATISTICS("arr_statistics", { ArrayList<History>() }),
        ARR_POSITION("arr_position", { ArrayList<Pair>() }),
        ARR_FAVORITES_POSITION("arr_favorites_position", { ArrayList<Pair>() }),
        ARR_CATEGORIES_POSITION("arr_categories_position", { ArrayList<Pair>() });

        /**
         * The type is Any? because the defaults mix boxed Ints and Booleans, model objects,
         * collections and null (SCREEN_LOCK_PASSWORD).
         */
        val defaultValue: Any? get() = default()
    }

    /**
     * getSharedPreferences returns one cached instance per name within a process, so opening the
     * file on every call still shares state between saves.
     */
    private fun save(context: Context, key: Key, value: Any?) {
        val editor = context.getSharedPreferences("all_in_one_social_prefs", Context.MODE_PRIVATE).edit()
        // A null value passes Kotlin's is String? check, so it reaches putString with null, which
        // removes the key. Any type other than Int, Boolean or String, Long and Float included,
        // falls through to Gson.
        when (value) {
            is Int -> editor.putInt(key.key, value)
            is Boolean -> editor.putBoolean(key.key, value)
            is String? -> editor.putString(key.key, value)
            else -> editor.putString(key.key, Gson().toJson(value))
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a read right after sees the new value, but a failed write is not reported here.
        editor.apply()
    }

    /**
     * Because each saver fixes one Key, a key always holds the same stored type. For example,
     * saveCurrentTab(ctx, 2) stores the Int 2 under current_tab, while saveSortBy stores its
     * SortOption as JSON text.
     */
    fun saveCheckedGroups(context: Context, groups: ArrayList<Status>) = save(context, Key.ARR_CHECKED_GROUP, groups)
    fun saveExpandedGroups(context: Context, expandedGroups: HashMap<Int, Boolean>) = save(context, Key.MAP_EXPANDED_GROUP, expandedGroups)
    fun saveSortBy(context: Context, sortBy: SortOption) = save(context, Key.SORT_BY, sortBy)
    fun saveAddToFavoritesSortBy(context: Context, sortBy: SortOption) = save(context, Key.ADD_TO_FAVORITES_SORT_BY, sortBy)
    fun saveTheme(context: Context, theme: ThemeHelper) = save(context, Key.THEME, theme)
    fun saveCurrentTab(context: Context, currentTab: Int) = save(context, Key.CURRENT_TAB, currentTab)
    fun saveScreenLock(context: Context, screenLock: Level) = save(context, Key.SCREEN_LOCK, screenLock)
    /**
     * A null password goes through the String? branch, so it clears the entry instead of writing
     * the JSON text "null".
     */
    fun saveScreenLockPassword(context: Context, password: String?) = save(context, Key.SCREEN_LOCK_PASSWORD, password)
    fun saveOpenCurrentApp(context: Context, openCurrentApp: Boolean) = save(context, Key.OPEN_CURRENT_APP, openCurrentApp)
    fun saveCurrentAppId(context: Context, currentAppId: Int) = save(context, Key.CURRENT_APP_ID, currentAppId)
    fun saveScreenLockRequested(context: Context, requested: Boolean) = save(context, Key.SCREEN_LOCK_REQUESTED, requested)
    /**
     * This saver writes under arr_statistics, a key not named after the function.
     */
    fun saveAppItems(context: Context, appItems: ArrayList<History>) = save(context, Key.ARR_STATISTICS, appItems)
    fun savePositions(context: Context, positions: ArrayList<Pair>) = save(context, Key.ARR_POSITION, positions)
    fun saveFavoritesPositions(context: Context, positions: ArrayList<Pair>) = save(context, Key.ARR_FAVORITES_POSITION, positions)
    fun saveCategoriesPositions(context: Context, positions: ArrayList<Pair>) = save(context, Key.ARR_CATEGORIES_POSITION, positions)
}
