/*
 * An EditText search box whose compound drawable switches between a search icon and a close icon
 * as focus comes and goes, and which reports events to optional callbacks. The icon being shown is
 * mirrored in the view tag as SearchMode.Search or SearchMode.Close. onTouchEvent reads that tag
 * to decide what a left-edge tap does. Text changes call searchMethod when text is present and
 * closeMethod when it is empty, Enter calls keyboardEnterMethod, and focus changes call
 * focusMethod. Each callback is skipped when it is null.
 */
package br.com.meldedex.allinone.view.customView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import br.com.meldedex.allinone.R;

import app.util.UtilsKt;
import search.SearchMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchEditText extends EditText {

    /**
     * Set to LEFT in the constructor and final after that; applySearchIcon reads it to choose the
     * slot for the search icon.
     */
    public final SearchIconPosition searchIconPosition;
    public int colorResourceId;
    public final int defaultColorResourceId = R.color.white;
    public Function0<?> searchMethod;
    /**
     * Runs whenever the text becomes empty and again directly after a close-icon tap, so a tap
     * that clears non-empty text reaches it twice.
     */
    public Function0<?> closeMethod;
    public Function0<?> keyboardEnterMethod;
    /**
     * Receives the new focus state after the icon, tag and cursor have been updated.
     */
    public Function1<? super Boolean, ?> focusMethod;

    public enum SearchIconPosition {
      LEFT,
      RIGHT,
      TOP,
      BOTTOM
    }

    public final int getColorResourceId() {
      return this.colorResourceId;
    }

    public final void setColorResourceId(int colorResourceId) {
      this.colorResourceId = colorResourceId;
    }

    public final Function0<?> getSearchMethod() {
      return this.searchMethod;
    }

    public final void setSearchMethod(Function0<?> searchMethod) {
      this.searchMethod = searchMethod;
    }

    public final Function0<?> getCloseMethod() {
      return this.closeMethod;
    }

    public final void setCloseMethod(Function0<?> closeMethod) {
      this.closeMethod = closeMethod;
    }

    public final Function0<?> getKeyboardEnterMethod() {
      return this.keyboardEnterMethod;
    }

    public final void setKeyboardEnterMethod(Function0<?> keyboardEnterMethod) {
      this.keyboardEnterMethod = keyboardEnterMethod;
    }

    public final Function1<? super Boolean, ?> getFocusMethod() {
      return this.focusMethod;
    }

    public final void setFocusMethod(Function1<? super Boolean, ?> focusMethod) {
      this.focusMethod = focusMethod;
    }

    public final SearchIconPosition getSearchIconPosition() {
      return this.searchIconPosition;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Only Enter, read from the event rather than keyCode, triggers the callback, and it runs
      // before EditText's own handling, which still receives the key.
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        Function0<?> enterMethod = this.keyboardEnterMethod;
        if (enterMethod != null) {
          enterMethod.invoke();
        }
      }

      return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces all four compound drawables, so the close icon on the right is removed whenever the
     * search icon is applied.
     */
    public final void applySearchIcon() {
      SearchIconPosition pos = this.searchIconPosition;
      Drawable searchIcon = UtilsKt.getDrawable(this.getContext(), R.drawable.ic_search_white_24dp);
      switch(pos) {
      case LEFT:
        this.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        break;
      case RIGHT:
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);
        break;
      case TOP:
        this.setCompoundDrawablesWithIntrinsicBounds(null, searchIcon, null, null);
        break;
      case BOTTOM:
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, searchIcon);
        break;
      default:
        break;
      }
      // onTouchEvent checks this tag, and a left-icon tap requests focus only while it reads
      // Search.
      this.setTag(SearchMode.Search);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      Function0<?> method;
      // Null and zero-length text both count as empty and go to closeMethod.
      boolean hasText = (s != null && s.length() != 0);
      if (!hasText) {
        method = this.closeMethod;
        if (method == null) {
          return;
        }
        method.invoke();
      } else {
        method = this.searchMethod;
        if (method == null) {
          return;
        }
        method.invoke();
      }
    }

    /**
     * Only ACTION_UP is handled here. A tap matching either icon check is consumed, and
     * everything else goes to EditText.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
        // Indexes 0 and 2 of getCompoundDrawables are the left and right drawables.
        Drawable leftDrawable = this.getCompoundDrawables()[0];
        Drawable rightDrawable = this.getCompoundDrawables()[2];
        // The raw screen X is compared with the view's left offset in its parent plus the icon
        // width: with getLeft() 16 and a 24 px icon, an up event at raw X 40 or less counts as a
        // left-icon tap.
        if (leftDrawable != null && event.getRawX() <= (float)(this.getLeft() + leftDrawable.getBounds().width())) {
          if (this.getTag() == SearchMode.Search) {
            this.requestFocus();
          }

          return true;
        }

        // A tap on the close icon resets the field
        if (rightDrawable != null && event.getRawX() >= (float)(this.getRight() - rightDrawable.getBounds().width())) {
          // Restores the search icon and the Search tag first. Clearing non-empty text then
          // reaches onTextChanged and closeMethod, and dropping focus reaches
          // onFocusChanged(false), which applies the search icon again and passes false to
          // focusMethod.
          this.applySearchIcon();
          this.getText().clear();
          this.clearFocus();
          Function0<?> close = this.closeMethod;
          if (close != null) {
            close.invoke();
          }

          return true;
        }
      }

      return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
      if (focused) {
        Context context = this.getContext();
        // While focused, only the right slot holds an icon, so the left-edge check in onTouchEvent
        // is skipped and taps there go to EditText.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, UtilsKt.getDrawable(context, R.drawable.ic_close_white_24dp), null);
        this.setTag(SearchMode.Close);
      } else {
        this.applySearchIcon();
      }

      // The cursor is visible only while the field has focus.
      this.setCursorVisible(focused);
      Function1<? super Boolean, ?> focus = this.focusMethod;
      if (focus != null) {
        focus.invoke(focused);
      }

    }

    public SearchEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.colorResourceId = this.defaultColorResourceId;
      // Must be set before applySearchIcon, whose switch on a null enum would throw.
      this.searchIconPosition = SearchIconPosition.LEFT;
      this.applySearchIcon();
    }
}
