/*
 * Opens AddToFavoritesActivity from the favorites fragment. Each click first calls
 * InterstitialManager.countAndShow, then builds an explicit intent with the fragment's main
 * activity as context and starts it through the fragment.
 */
package app.favorites.add;

import android.content.Intent;
import android.view.View;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import ads.InterstitialManager;

public final class OpenAddToFavoritesClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public OpenAddToFavoritesClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        InterstitialManager.INSTANCE.countAndShow();
        Intent intent = new Intent(
                fragment.getMainActivity(),
                AddToFavoritesActivity.class
        );
        // Throws IllegalStateException when the fragment is not attached to an activity.
        fragment.startActivity(intent);
    }
}
