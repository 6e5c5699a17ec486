package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * <b>SearchAppsFunction</b>
 * <p>
 * reference to onSearchTextChanged of {@link MainTabbedActivity}, used to search apps
 */
public final class SearchAppsFunction extends FunctionReference implements Function0 {
  /**
   * Forwards to MainTabbedActivity.onSearchTextChanged and always returns Unit.INSTANCE.
   */
  @Override
  public Object invoke() {
    ((MainTabbedActivity) receiver).onSearchTextChanged();
    return Unit.INSTANCE;
  }

  /**
   * The name and the "()V" descriptor below must stay in step with the method called in invoke().
   */
  @Override
  public final String getName() {
    return "onSearchTextChanged";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(MainTabbedActivity.class);
  }

  @Override
  public final String getSignature() {
    return "onSearchTextChanged()V";
  }

  public SearchAppsFunction(MainTabbedActivity activity) {
    super(0, activity);
  }
}
