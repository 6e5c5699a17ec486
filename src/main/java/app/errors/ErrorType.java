/*
 * Names the error kinds, from lost connectivity to empty favorites or category lists.
 */
package app.errors;

public enum ErrorType {
    NO_INTERNET_CONNECTION,
    FAILED_TO_LOAD,
    CATEGORY_NOT_FOUND,
    APPLICATION_NOT_FOUND,
    FAVORITES_BLANK,
    CATEGORY_LIST_BLANK;

    ErrorType() {
    }
}
