package app.ui.menu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * <b>SearchCloseFunction</b>
 * <p>
 * this function will trigger the clearSearch function of MainTabbedActivity
 */
public final class SearchCloseFunction extends FunctionReference implements Function0 {
  /**
   * Forwards to MainTabbedActivity.clearSearch; the cast needs receiver to be a
   * MainTabbedActivity.
   */
  @Override
  public Object invoke() {
    ((MainTabbedActivity) receiver).clearSearch();
    return Unit.INSTANCE;
  }

  /**
   * Keep this name and the "()V" descriptor in step with that method.
   */
  @Override
  public final String getName() {
    return "clearSearch";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(MainTabbedActivity.class);
  }

  @Override
  public final String getSignature() {
    return "clearSearch()V";
  }

  public SearchCloseFunction(MainTabbedActivity activity) {
    super(0, activity);
  }
}
