/*
 * Destroys the owner's popup WebView when the dialog is cancelled; popupView is read at that
 * moment, and a null one is skipped.
 */
package app.web.client;

import android.content.DialogInterface;
import android.webkit.WebView;

public final class WebViewCancelListener implements DialogInterface.OnCancelListener {

    public final BrowserChromeClient owner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        WebView webView = this.owner.popupView;
        if (webView != null) {
            webView.destroy();
        }
    }

    public WebViewCancelListener(BrowserChromeClient owner) {
        this.owner = owner;
    }
}
