/*
 * Maps each SearchIconPosition ordinal to a switch case number from 1 to 4; the array is sized to
 * the enum's value count, so any other constant maps to 0.
 */
package search;

import br.com.meldedex.allinone.view.customView.SearchEditText;

// Switch case numbers for the SearchEditText search icon positions
public final class SearchPositionMap {

    public static final int[] POSITION_CASES = new int[SearchEditText.SearchIconPosition.values().length];

    static {
        POSITION_CASES[SearchEditText.SearchIconPosition.LEFT.ordinal()] = 1;
        POSITION_CASES[SearchEditText.SearchIconPosition.RIGHT.ordinal()] = 2;
        POSITION_CASES[SearchEditText.SearchIconPosition.TOP.ordinal()] = 3;
        POSITION_CASES[SearchEditText.SearchIconPosition.BOTTOM.ordinal()] = 4;
    }
}
