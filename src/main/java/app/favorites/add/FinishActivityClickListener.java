/*
 * Closes the given AddToFavoritesActivity through finish on any click; the clicked view is
 * ignored.
 */
package app.favorites.add;

import android.view.View;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final AddToFavoritesActivity activity;

    public FinishActivityClickListener(AddToFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
