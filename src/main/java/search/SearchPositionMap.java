package search;

import br.com.meldedex.allinone.view.customView.SearchEditText;

// Switch indices for the SearchEditText drawable positions
public final class SearchPositionMap {

    /**
     * Indexed by ordinal. It is sized from values(), so any position not set below stays 0.
     */
    public static final int[] $SwitchMap$br$com$meldedex$allinone$view$customView$SearchEditText$DrawablePosition = new int[SearchEditText.SearchIconPosition.values().length];

    static {
        // Case numbers run 1 to 4 in the order LEFT, RIGHT, TOP, BOTTOM.
        $SwitchMap$br$com$meldedex$allinone$view$customView$SearchEditText$DrawablePosition[SearchEditText.SearchIconPosition.LEFT.ordinal()] = 1;
        $SwitchMap$br$com$meldedex$allinone$view$customView$SearchEditText$DrawablePosition[SearchEditText.SearchIconPosition.RIGHT.ordinal()] = 2;
        $SwitchMap$br$com$meldedex$allinone$view$customView$SearchEditText$DrawablePosition[SearchEditText.SearchIconPosition.TOP.ordinal()] = 3;
        $SwitchMap$br$com$meldedex$allinone$view$customView$SearchEditText$DrawablePosition[SearchEditText.SearchIconPosition.BOTTOM.ordinal()] = 4;
    }
}
