package app.receiver;

public final class AppSettings {

    /**
     * Shared and mutable across the process: the grid columns in portrait and in landscape.
     */
    public static int portraitSpanCount = 4;
    public static int landscapeSpanCount = 5;

    public static final AppSettings INSTANCE = new AppSettings();
}
