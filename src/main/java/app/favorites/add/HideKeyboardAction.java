/*
 * Wraps one AddToFavoritesActivity so that each invoke hides the soft keyboard through the
 * keyboard-visibility library's UIUtil, using that screen's search field. The field is looked up
 * by id inside invoke, so the action can be built before the layout is set but must run after it.
 */
package app.favorites.add;

import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import br.com.meldedex.allinone.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred action that hides the keyboard from the activity's search field. It returns Unit so it
 * fits a Function0 slot.
 */
public final class HideKeyboardAction extends Lambda<Unit> implements Function0<Unit> {
    public final AddToFavoritesActivity activity;


    @Override
    public Unit invoke() {
        AddToFavoritesActivity activity = this.activity;
        // The cast throws if the cached view is not a SearchEditText.
        UIUtil.hideKeyboard(activity,
                (SearchEditText) activity.findViewById(
                        R.id.searchedittext_add_to_favorites));
        return Unit.INSTANCE;
    }

    public HideKeyboardAction(AddToFavoritesActivity activity) {
        // An arity of 0 marks it as a no-argument function for Kotlin's Lambda base.
        super(0);
        this.activity = activity;
    }
}
