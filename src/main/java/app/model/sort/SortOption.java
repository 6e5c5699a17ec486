/*
 * Maps an int sort type to the R.id of the matching sort radio button; the nested Constants class
 * holds 0, the type for the custom button.
 */
package app.model.sort;

import br.com.meldedex.allinone.R;

public final class SortOption {

    public final int sortType;

    public final int getRadioButtonId() {
        final int radioButtonId;
        // Type 0 picks the custom button, 3 picks a_to_z, 4 z_to_a and 5 default; any other value,
        // such as 1 or 2, falls back to custom.
        if (sortType == Constants.value) {
            radioButtonId = R.id.radiobutton_sort_by_custom;
        } else {
            if (sortType == 3) {
                radioButtonId = R.id.radiobutton_sort_by_a_to_z;
            } else if (sortType == 4) {
                radioButtonId = R.id.radiobutton_sort_by_z_to_a;
            } else if (sortType == 5) {
                radioButtonId = R.id.radiobutton_sort_by_default;
            } else {
                radioButtonId = R.id.radiobutton_sort_by_custom;
            }
        }
        return radioButtonId;
    }

    public SortOption(int sortType) {
        this.sortType = sortType;
    }

    public static final class Constants {

        public static final int value = 0;

        public static final Constants INSTANCE = new Constants();
    }
}
