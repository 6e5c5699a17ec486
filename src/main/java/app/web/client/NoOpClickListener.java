/*
 * Shared stateless click handler with no action, for dialog buttons whose only effect is the
 * dialog's own dismissal.
 */
package app.web.client;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
