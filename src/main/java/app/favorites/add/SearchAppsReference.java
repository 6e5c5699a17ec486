/*
 * Wraps searchWithCurrentText as a zero-argument Kotlin callable bound to one
 * AddToFavoritesActivity, so callers taking a Function0 can rerun the search without holding the
 * activity themselves.
 */
package app.favorites.add;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class SearchAppsReference extends FunctionReference implements Function0 {
    @Override
    public Object invoke() {
        // The receiver set in the constructor is cast back and passed to the top-level function,
        // and Unit is returned to satisfy Function0.
        AddToFavoritesActivityKt.searchWithCurrentText((AddToFavoritesActivity)this.receiver);
        return Unit.INSTANCE;
    }

    public SearchAppsReference(AddToFavoritesActivity activity) {
        // Arity 0 means no arguments beyond the bound activity.
        super(0, activity);
    }

    @Override
    public final String getName() {
        return "searchWithCurrentText";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AddToFavoritesActivity.class);
    }

    @Override
    public final String getSignature() {
        return "searchWithCurrentText()V";
    }
}
