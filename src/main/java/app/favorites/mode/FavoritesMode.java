/*
 * Distinguishes the default mode from the add-to-favorites mode.
 */
package app.favorites.mode;

public enum FavoritesMode {
    DEFAULT,
    ADD_TO_FAVORITES;

    FavoritesMode() {
    }
}
