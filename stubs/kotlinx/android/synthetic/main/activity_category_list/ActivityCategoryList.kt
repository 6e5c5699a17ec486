// Stand-in for the kotlin-android-extensions synthetic properties of res/layout/activity_category_list.xml
// (that Gradle-only plugin cannot run in this build).
package kotlinx.android.synthetic.main.activity_category_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.R

/**
 * Each read calls findViewById again, unlike the plugin, which caches found views per activity.
 */
val Activity.layout_category_list_parent: View get() = findViewById(R.id.layout_category_list_parent)
val Activity.layout_category_list_placeholder: ViewGroup get() = findViewById(R.id.layout_category_list_placeholder)
val Activity.recyclerview_category_list: RecyclerView get() = findViewById(R.id.recyclerview_category_list)
val Activity.textview_category_list_title: TextView get() = findViewById(R.id.textview_category_list_title)
