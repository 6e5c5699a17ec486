package app.ui.category;

import android.app.Activity;
import android.view.View;

import app.model.category.Category;
import app.category.ui.CategoryFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * <b>CategoryClickListener</b>
 * <p>
 * when an item of the category list is clicked, this listener passes the category to the fragment on the main thread
 */
public final class CategoryClickListener implements View.OnClickListener {
	public final CategoryViewHolder owner;
	public final Category category;

	@Override
	public final void onClick(View it) {
		// The activity is read when the click happens, not when the listener is built.
		Activity activity = owner.getActivity();
		if (activity == null) {
			Intrinsics.throwUninitializedPropertyAccessException("activity");
			throw null;
		} else {
			// Forwarding goes through runOnUiThread, so the controller is called on the main
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					Intrinsics.checkNotNullExpressionValue(it, "it");
					// owner.listener must be a CategoryFragment, or this cast throws
					// ClassCastException.
					((CategoryFragment) owner.getListener()).getMainActivity().openCategory(category);
				}
			});
		}
	}

	public CategoryClickListener(CategoryViewHolder owner, Category category) {
		super();
		this.owner = owner;
		this.category = category;
	}
}
