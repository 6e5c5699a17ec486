/*
 * Base for screens with a toolbar. The toolbar helpers and both setTitle overrides look up
 * R.id.toolbar and install it as the support action bar before using it, so a layout holding that
 * id must already be set. The Home button finishes the activity directly when useBackHome enabled
 * it. Otherwise it goes through onBackPressed. The direct finish skips the InterstitialManager
 * count.
 */
package app.ui.base

import ads.InterstitialManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.meldedex.allinone.R

abstract class BaseActivity : AppCompatActivity() {

    var backEnabled = false


    fun useBackHome(backEnabled: Boolean) {
        this.backEnabled = backEnabled
    }


    fun setupToolbar(toolbarId: Int = R.id.toolbar){
        // If the id is absent from the current layout, findViewById gives null and the cast to a
        // non-null Toolbar throws.
        val toolbar = findViewById<View>(toolbarId) as Toolbar
        setSupportActionBar(toolbar)
    }


    open fun setupToolbarBackButton( isSetup: Boolean = true){
        setupToolbar()
        // The ?. calls do nothing when no action bar has been installed.
        supportActionBar?.setDisplayHomeAsUpEnabled(isSetup);
        supportActionBar?.setHomeButtonEnabled(isSetup);
    }


    override fun setTitle(textId: Int){
        setupToolbar()
        supportActionBar?.setTitle(textId)
    }


    override fun setTitle(title: CharSequence?){
        setupToolbar()
        supportActionBar?.setTitle(title)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (backEnabled) {
                    finish()
                }else{
                    onBackPressed()
                }
                // Returning true marks the Home press as handled, so the superclass does not
                // process it as well.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * The default back handling closes the screen. Every back press, including the Home route,
     * also counts toward InterstitialManager.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialManager.countAndShow()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
