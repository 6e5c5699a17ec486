/*
 * Forwards a view click to the test activity's static button handler, passing along the activity
 * held since construction.
 */
package app.webview.test;

import android.view.View;

import br.com.meldedex.allinone.view.test.WebViewTestActivity;

public final class WebViewTestClickListener implements View.OnClickListener {
    public final WebViewTestActivity activity;

    public WebViewTestClickListener(WebViewTestActivity webViewTestActivity) {
        this.activity = webViewTestActivity;
    }

    @Override
    public final void onClick(View view) {
        WebViewTestActivity.handleButtonClick(this.activity);
    }
}
