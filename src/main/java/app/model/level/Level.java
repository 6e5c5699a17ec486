/*
 * Wraps one immutable int value; the nested Constants singleton holds 0 as its value.
 */
package app.model.level;

public final class Level {

    public final int value;

    public Level(final int value) {
        this.value = value;
    }

    public static final class Constants {

        public static final int value = 0;

        public static final Constants INSTANCE = new Constants();
    }
}
