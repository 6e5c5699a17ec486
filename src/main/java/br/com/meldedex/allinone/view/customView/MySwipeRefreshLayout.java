/*
 * A SwipeRefreshLayout subclass with only the constructor used for XML inflation; it adds no
 * behavior of its own.
 */
package br.com.meldedex.allinone.view.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
