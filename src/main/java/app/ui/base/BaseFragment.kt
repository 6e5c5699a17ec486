package app.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity

open class BaseFragment : Fragment() {

    lateinit var rootView: View
    var selectedTabId: Int? = null
    var hasLoaded: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This throws when the fragment is detached or hosted by a different activity.
     */
    fun getMainActivity(): MainTabbedActivity {
        return activity as MainTabbedActivity
    }

}
