/*
 * Destroys the owner's popup WebView whenever the dialog is dismissed, reading popupView at that
 * moment and skipping it when null.
 */
package app.web.client;

import android.content.DialogInterface;
import android.webkit.WebView;

public final class WebViewDismissListener implements DialogInterface.OnDismissListener {

    public final BrowserChromeClient owner;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        WebView webView = this.owner.popupView;
        if (webView != null) {
            webView.destroy();
        }
    }

    public WebViewDismissListener(BrowserChromeClient owner) {
        this.owner = owner;
    }
}
