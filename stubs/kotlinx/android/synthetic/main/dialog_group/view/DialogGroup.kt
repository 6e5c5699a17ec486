// Stand-in for the kotlin-android-extensions synthetic properties of res/layout/dialog_group.xml
// (that Gradle-only plugin cannot run in this build).
package kotlinx.android.synthetic.main.dialog_group.view

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import br.com.meldedex.allinone.R

val View.layout_group: ViewGroup get() = findViewById(R.id.layout_group)
val View.checkbox_group_most_used: CheckBox get() = findViewById(R.id.checkbox_group_most_used)
val View.checkbox_group_recent: CheckBox get() = findViewById(R.id.checkbox_group_recent)
