/*
 * Concrete view holder that adds nothing beyond the inherited null check on itemView.
 */
package app.ui.base;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SectionViewHolder extends BaseViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            throw null;
        }
    }
}
