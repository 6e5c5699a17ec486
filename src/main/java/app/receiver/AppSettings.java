package app.receiver;

public final class AppSettings {

    /**
     * Shared and mutable across the process; 4 and 5 match SortOption's Z-to-A and default codes.
     */
    public static int defaultSortMode = 4;
    public static int secondarySortMode = 5;

    public static final AppSettings INSTANCE = new AppSettings();
}
