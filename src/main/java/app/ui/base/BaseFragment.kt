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
        // The next view starts empty, so it must be loaded again.
        hasLoaded = false
    }

    /**
     * This throws when the fragment is detached or hosted by a different activity.
     */
    val mainActivity: MainTabbedActivity
        get() = activity as MainTabbedActivity

    /** The view exists: the fragment is past onCreateView and before onDestroyView. */
    fun isViewReady(): Boolean = view != null

    /** Drops the loaded state and loads again. */
    fun reload() {
        hasLoaded = false
        onResume()
    }

    open fun clearViewCache() {}

}
