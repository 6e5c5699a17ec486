/*
 * Handles favoriting, opening and unfavoriting an Article. Each action changes the article, then
 * updateStoredApp mirrors it into a History record in the application's appItems and saves that
 * list. Only then is a UI task posted on the presenter's activity. The listener must be an
 * AppPresenter, because each action casts it to reach that activity.
 */
package app.controller

import android.content.Context
import app.cache.types.AppStorage
import app.model.article.Article
import app.model.history.History
import app.presenter.AddItemTask
import app.presenter.AppPresenter
import app.presenter.DeleteItemTask
import app.presenter.UpdateItemTask
import br.com.meldedex.allinone.app.MyApplication
import java.util.Date

class AppController(val context: Context, val listener: Callback) {

    var application: MyApplication = context.applicationContext as MyApplication

    fun selectApp(app: Article) {
        app.favorite = true
        app.created = Date()
        updateStoredApp(app)
        (listener as AppPresenter).activity.runOnUiThread(  AddItemTask(listener, app))
    }

    fun launchApp(app: Article){
        app.readCount++
        app.lastRead = Date()
        updateStoredApp(app)
        application.selectedApp = app
        application.currentAppId =  app.id
        AppStorage.saveCurrentAppId(  context, application.currentAppId)
        (listener as AppPresenter).activity.runOnUiThread(UpdateItemTask(listener, app))
    }

    fun stopApp(app: Article){
        app.favorite = false
        app.favoritesPriority = 1000
        app.created = null
        updateStoredApp(app)
        (listener as AppPresenter).activity.runOnUiThread(DeleteItemTask(listener, app))
    }

    fun updateStoredApp(app: Article){
        // The article id is kept in History.count. When no record matches, a new one is appended,
        // so repeated calls for the same id update one record instead of adding duplicates.
        var history = application.appItems.find { it.count == app.id }
        if (history == null) {
            history = History()
            history.count = app.id
            application.appItems.add(history)
        }
        history.size = app.readCount
        history.startDate = app.lastRead
        history.endDate = app.created
        history.archived = app.favorite
        AppStorage.saveAppItems( context, application.appItems)
    }

}
