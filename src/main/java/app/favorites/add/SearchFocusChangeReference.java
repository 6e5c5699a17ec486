/*
 * Wraps toggleKeyboard as a one-argument Kotlin callable bound to one AddToFavoritesActivity, so a
 * focus callback expressed as a Function1 can forward the focus flag. The name, owner and
 * signature methods only supply reflection metadata.
 */
package app.favorites.add;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class SearchFocusChangeReference extends FunctionReference implements Function1 {
    public SearchFocusChangeReference(AddToFavoritesActivity activity) {
        super(1,activity);
    }

    @Override
    public final String getName() {
        return "toggleKeyboard";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AddToFavoritesActivity.class);
    }

    @Override
    public final String getSignature() {
        return "toggleKeyboard(Z)V";
    }

    @Override
    public Object invoke(Object value) {
        // The argument arrives boxed; null throws NullPointerException on unboxing, and a
        // non-Boolean throws ClassCastException.
        boolean hasFocus = ((Boolean)value).booleanValue();
        AddToFavoritesActivityKt.toggleKeyboard((AddToFavoritesActivity)this.receiver, hasFocus);
        return Unit.INSTANCE;
    }
}
