package app.ui.base;

import android.view.View;

import n.p.c.i;

public final class ItemViewHolder extends BaseViewHolder {

    /**
     * A null itemView is rejected, as in the base class.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            i.a("itemView");
            throw null;
        }
    }
}
