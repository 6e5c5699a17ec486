/*
 * Two-value mode for the search control: Search or Close.
 */
package search;

public enum SearchMode {
    Search,
    Close,
}
