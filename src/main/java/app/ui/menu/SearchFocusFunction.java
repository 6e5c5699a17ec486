package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * <b>SearchFocusFunction</b>
 * <p>
 * reference to updateSearchFocus of MainTabbedActivity, run when the focus of the search field changes
 */
public final class SearchFocusFunction extends FunctionReference implements Function1 {
  /**
   * p1 must be a Boolean. A null p1 fails on unboxing with NullPointerException.
   */
  @Override
  public Object invoke(Object p1) {
    boolean hasFocus = (Boolean) p1;
    ((MainTabbedActivity) receiver).updateSearchFocus(hasFocus);
    return Unit.INSTANCE;
  }

  /**
   * getName() and getSignature() must match the target's name and its JVM descriptor, which takes a boolean and
   * returns void.
   */
  @Override
  public final String getName() {
    return "updateSearchFocus";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(MainTabbedActivity.class);
  }

  @Override
  public final String getSignature() {
    return "updateSearchFocus(Z)V";
  }

  public SearchFocusFunction(MainTabbedActivity activity) {
    super(1, activity);
  }
}
