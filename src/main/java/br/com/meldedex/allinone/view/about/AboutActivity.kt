/*
 * Shows the about screen with rate, share and privacy-policy links, the installed version name,
 * and a banner ad shown only in portrait. onCreate stops early if MyApplication redirected, then
 * applies the stored theme and wires the links. Banner state follows the orientation at creation
 * and on each configuration change, and the scroll view's bottom padding tracks the banner's
 * visibility.
 */
package br.com.meldedex.allinone.view.about

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import ads.AdCallbacks
import app.ui.base.BaseActivity
import app.util2.BrowserLauncher
import app.util.getDimension
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import common.ext.keepScreenOn

class AboutActivity: BaseActivity() {
    lateinit var myApplication: MyApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        keepScreenOn(false)

        myApplication = applicationContext as MyApplication
        // Returning here avoids wiring views of an activity that redirectIfNoApps has already
        // finished.
        if (!MyApplication.redirectIfNoApps(this, myApplication)) return

        setTitle(R.string.about_title)

        setupToolbarBackButton()

        myApplication.appTheme.applyTheme(this,
            this, findViewById<CoordinatorLayout>(R.id.layout_about_parent))

        findViewById<TextView>(R.id.textview_about_rate).setOnClickListener {
            BrowserLauncher.openStorePage(this, false)
        }

        findViewById<TextView>(R.id.textview_about_share).setOnClickListener {
            val message = getString(R.string.msg_share_the_app)
            val url = "https://play.google.com/store/apps/details?id=$packageName"

            // ACTION_VIEW on an empty smsto: URI opens a messaging app with no recipient and the
            // text prefilled from sms_body.
            val shareIntent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = Intent.ACTION_VIEW
                data = Uri.parse("smsto:")
                putExtra("sms_body", "$message $url")
            }

            startActivity(shareIntent)
        }

        findViewById<TextView>(R.id.textview_about_privacy_policy).setOnClickListener {
            BrowserLauncher.openUrl(this, getString(R.string.url_privacy_policy))
        }

        updateAdForOrientation(resources.configuration.orientation)

        try {
            // Flags 0 asks for no extra package details, since only the version name is read; if
            // the lookup fails, the version view keeps its layout text.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            findViewById<TextView>(R.id.textview_about_app_version).text =
                String.format(getString(R.string.about_version), packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    // The banner is loaded in portrait and hidden in landscape
    private fun updateAdForOrientation(orientation: Int) {
        // Each switch to portrait builds a new ad request; orientations other than portrait and
        // landscape leave the banner as it is.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val adView = findViewById<AdView>(R.id.adview_banner_about)

            adView.loadAd(AdRequest.Builder().build())
            // The listener is set after loadAd is called; the two lambdas given to AdCallbacks
            // either reveal the banner or hide it.
            adView.adListener = AdCallbacks(
                { showAdView() },
                { hideAdView() }
            )

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            hideAdView()
        }
    }

    private fun showAdView() {
        // getDimension yields pixels as a Float and toInt truncates; the bottom padding keeps the
        // end of the scrolling content from sitting under the visible banner.
        val paddingForLargeBanner = getDimension(
            R.dimen.padding_for_large_banner)
        findViewById<NestedScrollView>(R.id.nested_scrollview_about).setPadding(0, 0,
            0, paddingForLargeBanner.toInt())
        findViewById<ViewGroup>(R.id.adview_banner_about).visibility = View.VISIBLE
    }

    private fun hideAdView() {
        // Padding is cleared together with the banner so no empty gap is left at the bottom.
        findViewById<NestedScrollView>(R.id.nested_scrollview_about).setPadding(0, 0, 0, 0)
        findViewById<ViewGroup>(R.id.adview_banner_about).visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateAdForOrientation(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }
}
