/*
 * Shows the splash screen, starts the ad SDK with one interstitial loading, restores the app-wide
 * state kept in shared preferences, and then decides which screen comes next. onCreate sets up ads
 * and checks whether a shortcut app id arrived in the intent. onStart reloads the settings and
 * resets a screen lock that can't work on this device. After splashDelay ms it builds the app and
 * category lists, applies saved statistics and ordering, then opens the system lock, the password
 * screen, the main tabs or one app directly. All results are stored on MyApplication, which later
 * screens read.
 */
package br.com.meldedex.allinone.view.splash

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.BaseActivity
import app.presenter.AppPresenter
import app.presenter.ItemListener
import app.cache.types.AppStorage
import app.cache.types.AppStorage.Key
import app.model.article.Article
import app.model.category.Category
import app.model.history.History
import app.model.level.Level
import app.model.sort.SortOption
import app.ui.theme.ThemeHelper
import app.receiver.AppSettings
import app.model.pair.Pair
import analytics.FirebaseLogger
import ads.InterstitialLoader
import ads.InterstitialManager
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import app.model.status.Status
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import com.github.salomonbrys.kotson.fromJson
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import kotlin.random.Random

/**
 * Implements ItemListener so the AppPresenter made in openActivityOrShortcut can report back to
 * this activity; only onItemUpdated does any work, every other callback is empty.
 */
class SplashScreenActivity : BaseActivity(), ItemListener {

    // Variaveis Globais
    private lateinit var myApplication: MyApplication
    // Dados
    private lateinit var dataPresenter: AppPresenter

    //Variaveis Auxiliares
    private var initDone = false
    /**
     * Id of the app to open directly, read from the launching intent in onCreate; null when the
     * intent carried no extras at all.
     */
    private var shortcutAppId: Int? = null
    /**
     * When false, the delayed block in onStart skips the screen lock check and goes straight to
     * openActivityOrShortcut.
     */
    private var allowOpenApp = true
    /**
     * Delay in ms before the delayed block in onStart runs; onCreate sets it to 0 for a shortcut
     * start that skips the lock.
     */
    private var splashDelay: Long = 333

    /**
     * Handles the return from the system credential screen started with request code 99 in
     * onStart. Only RESULT_OK moves on, so a cancelled unlock leaves the user on the splash
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println("MARA: onActivityResult")
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                openActivityOrShortcut()
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs once per activity instance, before onStart. It sets up ads and the shortcut flags that
     * the delayed block in onStart later reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        println("MARA: OnCreate")

        // Variaveis Globais
        myApplication = applicationContext as MyApplication

        // inicializar Admob Id
        val appId = getString(R.string.admob_app_id)
        // The ad SDK has to be initialised before the shared interstitial below is built and
        // loaded.
        MobileAds.initialize(this, appId, null)

        // The interstitial is kept on InterstitialManager rather than on this activity, so it
        // outlives the splash screen and later screens can show it.
        InterstitialManager.interstitialAd = InterstitialAd(this).apply {
            adUnitId = getString(R.string.admob_interstitial_id)
            adListener = InterstitialLoader()
        }
        // Starts a new count for this session. Random.nextInt(5, 11) excludes 11, so showInterval
        // is a number from 5 to 10.
        InterstitialManager.counter = 0
        InterstitialManager.showInterval = Random.nextInt(5, 11)
        // Loading starts here so the ad can be ready by the time other screens ask for it;
        // InterstitialLoader receives the load events.
        InterstitialManager.interstitialAd!!.loadAd(AdRequest.Builder().build())

        // Variaveis Auxiliares
        val preferences = getSharedPreferences("all_in_one_social_prefs", Context.MODE_PRIVATE)

        /*GLOBAL VARIABLES*/
        myApplication.screenLockRequested = preferences.getBoolean(Key.SCREEN_LOCK_REQUESTED.key, Key.SCREEN_LOCK_REQUESTED.defaultValue as Boolean)

        // Bundle.getInt returns 0 when the key is missing, so any intent that has extras gives a
        // non-null shortcutAppId.
        val extras = this.intent.extras
        shortcutAppId = extras?.getInt("shortcut_app_id")

        // A shortcut start skips the lock and the delay only when the app list is already in
        // memory and no lock has been requested yet. enableScreenLock sets screenLockRequested, so
        // after any lock prompt this shortcut path goes through the lock flow again.
        if(shortcutAppId != null) {
            if(myApplication.apps.size > 0) {
                if(!myApplication.screenLockRequested) {
                    allowOpenApp = false
                    splashDelay = 0
                }
            }
        }

        // The error text stays hidden unless the delayed block finds an empty app list.
        val textViewSplashError = findViewById<TextView>(R.id.textViewSplashError)
        textViewSplashError.visibility = View.GONE
    }

    /**
     * Runs on every start, including the return from the credential screen. So the preferences are
     * read again each time, but the initDone guard makes sure the delayed block builds lists and
     * routes only once.
     */
    override fun onStart() {
        super.onStart()

        val preferences = getSharedPreferences("all_in_one_social_prefs", Context.MODE_PRIVATE)
        // Each JSON preference falls back to the default stored on its AppStorage key when it is
        // absent. Gson parses it otherwise, through the reified kotson fromJson extension for
        // generic collections.
        val groupsString = preferences.getString(Key.ARR_CHECKED_GROUP.key, null)
        myApplication.groups = if(groupsString == null) Key.ARR_CHECKED_GROUP.defaultValue as ArrayList<Status> else Gson().fromJson<ArrayList<Status>>(groupsString)

        val expandedGroupsString = preferences.getString(Key.MAP_EXPANDED_GROUP.key, null)
        myApplication.expandedGroups = if(expandedGroupsString == null) Key.MAP_EXPANDED_GROUP.defaultValue as HashMap<Int, Boolean> else Gson().fromJson<HashMap<Int, Boolean>>(expandedGroupsString)

        val sortByString = preferences.getString(Key.SORT_BY.key, null)
        myApplication.sortBy = if(sortByString == null) Key.SORT_BY.defaultValue as SortOption else Gson().fromJson(sortByString, SortOption::class.java)

        val addToFavoritesSortByString = preferences.getString(Key.ADD_TO_FAVORITES_SORT_BY.key, null)
        myApplication.addToFavoritesSortBy = if(addToFavoritesSortByString == null) Key.ADD_TO_FAVORITES_SORT_BY.defaultValue as SortOption else Gson().fromJson(addToFavoritesSortByString, SortOption::class.java)

        val themeString = preferences.getString(Key.THEME.key, null)
        myApplication.appTheme = if(themeString == null) Key.THEME.defaultValue as ThemeHelper else Gson().fromJson(themeString, ThemeHelper::class.java)

        // The current tab and the open-current-app flag are plain preference values, so they need
        // no JSON parsing.
        myApplication.currentTab = preferences.getInt(Key.CURRENT_TAB.key, Key.CURRENT_TAB.defaultValue as Int)

        myApplication.openCurrentApp = preferences.getBoolean(Key.OPEN_CURRENT_APP.key, Key.OPEN_CURRENT_APP.defaultValue as Boolean)

        val statisticsString = preferences.getString(Key.ARR_STATISTICS.key, null)
        // Saved statistics default to an empty list. They are later copied onto the matching apps
        // in the delayed block.
        myApplication.appItems = if(statisticsString == null) ArrayList() else Gson().fromJson<ArrayList<History>>(statisticsString)

        if(myApplication.openCurrentApp)
            // currentAppId is loaded only when the setting is on. The lastApp fallback in the
            // delayed block also checks openCurrentApp, so the two stay consistent.
            myApplication.currentAppId = preferences.getInt(Key.CURRENT_APP_ID.key, Key.CURRENT_APP_ID.defaultValue as Int)

        /*SCREEN LOCK*/
        val screenLockString = preferences.getString(Key.SCREEN_LOCK.key, null)
        // The screen lock level and its password must both be loaded before the check below can
        // tell whether the configured lock is usable.
        myApplication.screenLock = if(screenLockString == null) Key.SCREEN_LOCK.defaultValue as Level else Gson().fromJson(screenLockString, Level::class.java)

        /*SCREEN LOCK PASSWORD*/
        myApplication.screenLockPassword = preferences.getString(Key.SCREEN_LOCK_PASSWORD.key, Key.SCREEN_LOCK_PASSWORD.defaultValue as String?)

        /*VALIDATE SCREEN LOCK*/
        val isDeviceSecure = when {
            // KeyguardManager.isKeyguardSecure needs API 23 or the matching constant, and here
            // only API 21+ is queried. Older devices always count as not secure.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                keyguardManager.isKeyguardSecure
            }
            else -> false
        }
        // 1: system lock, 2: password lock
        val updateScreenLock: Level? = when {
            // A system lock (value 1) on a device without a secure keyguard falls back to the
            // default level. Otherwise the routing below would launch nothing and the user would
            // stay on the splash screen.
            !isDeviceSecure && myApplication.screenLock.value == 1 -> Key.SCREEN_LOCK.defaultValue as Level
            // A password lock (value 2) is reset only if a non-default password is stored and its
            // length is not 4. For example, "12345" (length 5) resets it and "1234" keeps it. A
            // null password makes the safe call give null, which the elvis turns into false.
            myApplication.screenLock.value == 2 && myApplication.screenLockPassword != Key.SCREEN_LOCK_PASSWORD.defaultValue && (myApplication.screenLockPassword?.length?.let { it != 4 }) ?: false -> Key.SCREEN_LOCK.defaultValue as Level
            else -> null
        }
        // When a reset is chosen, the level and password are both replaced by their defaults and
        // saved, so the next start reads the corrected values.
        updateScreenLock?.let { level ->
            myApplication.screenLock = level
            // The password is cleared together with the level, so a stale password never stays
            // paired with a level that doesn't use it.
            myApplication.screenLockPassword = Key.SCREEN_LOCK_PASSWORD.defaultValue as String?
            AppStorage.saveScreenLock(this, myApplication.screenLock)
            AppStorage.saveScreenLockPassword(this, myApplication.screenLockPassword)
        }

        //Set Current Theme
        myApplication.appTheme.applyTheme(this, this, findViewById<RelativeLayout>(R.id.layout_splash_parent))

        // The handler posts to the main thread, so the block below can touch views and start
        // activities. If the activity stops before splashDelay passes, the block still runs.
        val handler = Handler()
        handler.postDelayed({
            // initDone is set only at the end of the block. Later onStart calls, such as the one
            // after the credential screen, therefore skip all of the list building and routing.
            if(!initDone) {
                println("MARA: init")
                // Each entry takes an id, a name, an address, an icon and a list of category ids.
                // The ids are the keys matched by saved statistics, positions, the shortcut id and
                // currentAppId. The category ids refer to the Category ids built below.
                val defaultAppList = ArrayList<Article>().apply {
                    //Social
                    add(Article(1, "Facebook", "m.facebook.com", R.mipmap.sites_facebook, arrayListOf(1)))
                    add(Article(4, "Instagram", "instagram.com", R.mipmap.sites_instagram, arrayListOf(1 ,2)))
                    add(Article(2, "Twitter", "mobile.twitter.com", R.mipmap.sites_twitter, arrayListOf(1)))
                    add(Article(32, "Snap Map", "map.snapchat.com", R.mipmap.sites_snapchat, arrayListOf(1, 2)))
                    add(Article(30, "Myspace", "myspace.com", R.mipmap.sites_myspace, arrayListOf(1)))
                    add(Article(6, "VK", "m.vk.com", R.mipmap.sites_vk, arrayListOf(1)))
                    //Pictures
                    add(Article(21, "Pinterest", "pinterest.com", R.mipmap.sites_pinterest, arrayListOf(1, 2)))
                    add(Article(22, "Flickr", "flickr.com", R.mipmap.sites_flickr, arrayListOf(1, 2)))
                    add(Article(37, "DeviantArt", "deviantart.com", R.mipmap.sites_deviantart, arrayListOf(1, 2)))
                    //Blog
                    add(Article(11, "Tumblr", "tumblr.com", R.mipmap.sites_tumblr, arrayListOf(1, 4, 2)))
                    add(Article(12, "Wordpress", "wordpress.com", R.mipmap.sites_wordpress, arrayListOf(4)))
                    add(Article(13, "Blogger", "blogger.com", R.mipmap.sites_blogger, arrayListOf(4)))
                    add(Article(24, "Ghost", "ghost.org", R.mipmap.sites_ghost, arrayListOf(4)))
                    add(Article(31, "Medium", "medium.com", R.mipmap.sites_medium, arrayListOf(4)))
                    //Forum
                    add(Article(8, "Reddit", "reddit.com", R.mipmap.sites_reddit, arrayListOf(1, 6)))
                    add(Article(29, "9GAG", "m.9gag.com", R.mipmap.sites_9gag, arrayListOf(2, 6)))
                    //Jobs
                    add(Article(19, "Linkedin", "linkedin.com", R.mipmap.sites_linkedin, arrayListOf(1, 7)))
                    //Video
                    add(Article(14, "Youtube", "bit.ly/32aWadb", R.mipmap.sites_youtube, arrayListOf(1, 12)))
                    add(Article(15, "Dailymotion", "dailymotion.com", R.mipmap.sites_dailymotion, arrayListOf(1, 12)))
                    add(Article(16, "Vimeo", "vimeo.com", R.mipmap.sites_vimeo, arrayListOf(1, 12)))
                    add(Article(25, "Metacafe", "metacafe.com", R.mipmap.sites_metacafe, arrayListOf(12)))
                    add(Article(26, "Veoh", "veoh.com", R.mipmap.sites_veoh, arrayListOf(12)))
                    add(Article(27, "DTube", "d.tube", R.mipmap.sites_dtube, arrayListOf(12)))
                    //Streaming
                    add(Article(17, "Twitch", "m.twitch.tv", R.mipmap.sites_twitch, arrayListOf(12, 11)))
                    //Music
                    add(Article(9, "Soundcloud", "m.soundcloud.com", R.mipmap.sites_soundcloud, arrayListOf(9)))
                    add(Article(10, "Last.fm", "last.fm", R.mipmap.sites_lastfm, arrayListOf(1, 9)))
                    //Cinema
                    add(Article(20, "IMDB", "m.imdb.com", R.mipmap.sites_imdb, arrayListOf(10)))
                    add(Article(28, "Rotten Tomatoes", "rottentomatoes.com", R.mipmap.sites_rottentomatoes, arrayListOf(10)))
                    //Mail
                    add(Article(7, "Gmail", "gmail.com", R.mipmap.sites_gmail, arrayListOf(3)))
                    add(Article(33, "Yahoo Mail", "mail.yahoo.com", R.mipmap.sites_yahoo_mail, arrayListOf(3)))
                    add(Article(34, "Outlook", "outlook.live.com", R.mipmap.sites_outlook_com, arrayListOf(3)))
                    add(Article(36, "AOL Mail", "mail.aol.com", R.mipmap.sites_aol_mail, arrayListOf(3)))
                    add(Article(35, "Mail.com", "www.mail.com/int/#.1258-header-navlogin2-1", R.mipmap.sites_mailcom, arrayListOf(3)))
                    //Dates
                    add(Article(45, "OkCupid", "okcupid.com", R.mipmap.sites_okcupid, arrayListOf(13)))
                    add(Article(46, "Badoo", "badoo.com", R.mipmap.sites_badoo, arrayListOf(1, 13)))
                    //Encyclopedia
                    add(Article(23, "Wikipedia", "wikipedia.org", R.mipmap.sites_wikipedia, arrayListOf(8)))
                    //Files
                    add(Article(18, "Internet Archive", "archive.org", R.mipmap.sites_internet_archive, arrayListOf(8, 14)))
                }

                // The when subject is the constant "social", so the else branch runs and every
                // default app is kept. The mail and dates branches keep only apps listing category
                // 3 or 13.
                val allApps = ArrayList<Article>()
                when("social") {
                    "mail" -> {
                        defaultAppList.filterTo(allApps) { app -> app.categoryIds.contains(3)}
                    }
                    "dates" -> {
                        defaultAppList.filterTo(allApps) { app -> app.categoryIds.contains(13)}
                    }
                    else -> {
                        allApps.addAll(defaultAppList)
                    }
                }

                //Set Apps
                myApplication.apps = allApps
                // The full list has 38 entries, so this does not apply. The mail filter (5) or
                // dates filter (2) would switch the span counts to 3 and 4.
                if(myApplication.apps.size <= 12) {
                    // These span counts are written into the global AppSettings, so they affect
                    // the grid layout on every later screen.
                    AppSettings.portraitSpanCount = 3
                    AppSettings.landscapeSpanCount = 4
                }

                // Resolves the shortcut id to an app. It stays null when no shortcut was given or
                // no app has that id.
                myApplication.lastApp = myApplication.apps.firstOrNull { it.id == shortcutAppId }

                // Category ids here match the category ids used in the app list. Their order is
                // the default order before saved sort weights are applied.
                val defaultCategories = ArrayList<Category>().apply {
                    add(Category(1, getString(R.string.category_social), R.drawable.ic_people_white_36dp, R.drawable.category_social_background))
                    add(Category(2, getString(R.string.category_pictures), R.drawable.ic_photo_camera_white_36dp, R.drawable.category_pictures_background))
                    add(Category(4, getString(R.string.category_blogging), R.drawable.ic_edit_white_36dp, R.drawable.category_blogging_background))
                    add(Category(6, getString(R.string.category_forum), R.drawable.ic_forum_white_36dp, R.drawable.category_forum_background))
                    add(Category(7, getString(R.string.category_jobs), R.drawable.ic_business_center_white_36dp, R.drawable.category_jobs_background))
                    add(Category(12, getString(R.string.category_video), R.drawable.ic_play_arrow_white_36dp, R.drawable.category_video_background))
                    add(Category(11, getString(R.string.category_streaming), R.drawable.ic_live_tv_white_36dp, R.drawable.category_streaming_background))
                    add(Category(9, getString(R.string.category_music), R.drawable.ic_music_note_white_36dp, R.drawable.category_music_background))
                    add(Category(10, getString(R.string.category_cinema), R.drawable.ic_local_movies_white_36dp, R.drawable.category_cinema_background))
                    add(Category(3, getString(R.string.category_mail), R.drawable.ic_email_white_36dp, R.drawable.category_mail_background))
                    add(Category(13, getString(R.string.category_dates), R.drawable.ic_favorite_white_36dp, R.drawable.category_dates_background))
                    add(Category(8, getString(R.string.category_encyclopedia), R.drawable.ic_local_library_white_36dp, R.drawable.category_encyclopedia_background))
                    add(Category(14, getString(R.string.category_files), R.drawable.ic_insert_drive_file_white_36dp, R.drawable.category_files_background))
                }
                // The categories must be in place before the category positions below, which look
                // them up by id.
                myApplication.categories = defaultCategories

                //Set Statistics
                myApplication.appItems.forEach { stats ->
                    myApplication.apps.firstOrNull { it.id == stats.count }?.also {
                        // Each stored History record is matched to an app by its count field, and
                        // four of its fields are copied onto that app. Records with no matching
                        // app are ignored.
                        it.readCount = stats.size
                        it.lastRead = stats.startDate
                        it.favorite = stats.archived
                        it.created = stats.endDate
                    }
                }

                //Set Position
                arrayListOf<Pair>().apply {
                    // Each saved Pair stores an app id in first and a priority in second. filter
                    // followed by forEach sets the priority on every app with that id, and unknown
                    // ids change nothing.
                    val positionString = preferences.getString(Key.ARR_POSITION.key, null)
                    addAll(if(positionString == null) ArrayList() else Gson().fromJson<ArrayList<Pair>>(positionString))
                    forEach { position ->
                        myApplication.apps.filter { it.id == position.first }.forEach { it.priority = position.second }
                    }
                }
                arrayListOf<Pair>().apply {
                    // Works the same way as the main order, but fills favoritesPriority, so the
                    // favorites list keeps its own separate order.
                    val favoritesPositionString = preferences.getString(Key.ARR_FAVORITES_POSITION.key, null)
                    addAll(if(favoritesPositionString == null) ArrayList() else Gson().fromJson<ArrayList<Pair>>(favoritesPositionString))
                    forEach { position ->
                        myApplication.apps.filter { it.id == position.first }.forEach { it.favoritesPriority = position.second }
                    }
                }
                arrayListOf<Pair>().apply {
                    // Uses the same Pair layout, but matches category ids and stores second as
                    // sortWeight.
                    val categoriesPositionString = preferences.getString(Key.ARR_CATEGORIES_POSITION.key, null)
                    addAll(if(categoriesPositionString == null) ArrayList() else Gson().fromJson<ArrayList<Pair>>(categoriesPositionString))
                    forEach { position ->
                        myApplication.categories.filter { it.id == position.first }.forEach { it.sortWeight = position.second }
                    }
                }

                // Only with the setting on and no shortcut; a stored id with no matching app leaves lastApp null.
                if(myApplication.lastApp == null && myApplication.openCurrentApp && myApplication.currentAppId != Key.CURRENT_APP_ID.defaultValue)
                    // This comes after the lists are filled, so currentAppId can be matched
                    // against the finished app list.
                    myApplication.lastApp = myApplication.apps.firstOrNull { it.id == myApplication.currentAppId }

                println("MARA: openMainActivity")
                // An empty app list shows the error text and stops here, with no navigation.
                if(myApplication.apps.size <= 0) {
                    val textViewSplashError = findViewById<TextView>(R.id.textViewSplashError)
                    textViewSplashError.visibility = View.VISIBLE
                } else {
                    // A shortcut start cleared in onCreate skips this whole lock switch.
                    if(allowOpenApp) {
                        when(myApplication.screenLock.value) {
                            // System lock
                            1 -> {
                                // The lock is marked as requested before the prompt appears, which
                                // makes later shortcut starts go through the lock.
                                enableScreenLock()

                                println("MARA: ScreenLockHelper.showScreenLockSystem")
                                //Android 5+
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                                    if(keyguardManager.isKeyguardSecure) {
                                        // The result comes back to onActivityResult with code 99,
                                        // and only RESULT_OK continues to openActivityOrShortcut.
                                        // The splash screen stays open behind the prompt.
                                        startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.app_name), getString(R.string.message_unlock_the_app)),
                                                               99)
                                    }
                                }
                            }
                            // Password lock
                            2 -> {
                                // Unlike the system lock, the password screen takes over the whole
                                // flow, so the splash screen finishes right after starting it.
                                enableScreenLock()

                                val state = ScreenLockPasswordActivity.State.UNLOCK
                                Intent(this, ScreenLockPasswordActivity::class.java).also { intent ->
                                    intent.putExtra("state", state)
                                    startActivity(intent)
                                }
                                finish()
                            }
                            // The level matching Level.Constants.value needs no unlock. Any level
                            // value not listed here starts nothing.
                            Level.Constants.value -> {
                                openActivityOrShortcut()
                            }
                        }
                    } else openActivityOrShortcut()
                }

                // Set even when no branch navigated, so a later onStart does not repeat the setup.
                initDone = true
            }
        }, splashDelay)
    }

    /*
     * Abre atividade principal ou App direto caso o parametro SHORTCUT_APP_ID tenha sido passado por extra
     */
    fun openActivityOrShortcut() {
        // Opens either the remembered app or the main tabs, whichever applies.
        println("MARA: openActivityOrShortcut")
        // With a target app, the splash screen is not finished here. The presenter reports back
        // through onItemUpdated, which finishes it after a short delay.
        myApplication.lastApp?.also { app ->
            MyApplication.openApp(this, app)
            // A new presenter is created on each call, with this activity as both its context and
            // its ItemListener.
            dataPresenter = AppPresenter(this, this)
            dataPresenter.launchApp(app)
        } ?: kotlin.run {
            // Without a target app, the main tabbed screen opens and the splash screen is finished
            // at once.
            startActivity(Intent(this, MainTabbedActivity::class.java))
            finish()
        }
    }

    // Item Listener
    override fun onMostUsedAppsLoaded(items: ArrayList<Article>) {}

    override fun onItemAdded(item: Article) {}

    /**
     * Called back by the presenter after launchApp. It logs an app_open event for the item, then
     * finishes the splash screen 99 ms later on the main thread.
     */
    override fun onItemUpdated(item: Article) {
        FirebaseLogger.logAppEvent(this, "app_open", item)
        Handler().postDelayed({
            finish()
        }, 99)
    }

    override fun onItemDeleted(item: Article) {}

    override fun onAppsFiltered(items: ArrayList<Article>) {}

    override fun onRecentAppsLoaded(items: ArrayList<Article>) {}

    override fun onFavoritesFound(items: ArrayList<Article>) {}

    override fun onCategoriesLoaded(items: ArrayList<Category>) {}

    override fun onClear() {}

    /**
     * Definir que a tela de bloqueio foi ativada
     */
    fun enableScreenLock() {
        // The flag is kept both in memory and in storage, so the shortcut check in onCreate sees
        // it on later starts.
        myApplication.screenLockRequested = true
        AppStorage.saveScreenLockRequested(this, myApplication.screenLockRequested)
    }
}
