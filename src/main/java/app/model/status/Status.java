/*
 * Immutable wrapper around an int code, with a Constants singleton that holds 0 as its value.
 */
package app.model.status;

public final class Status {

    public final int code;

    public Status(int code) {
        this.code = code;
    }

    public static final class Constants {

        public static final int value = 0;

        public static final Constants INSTANCE = new Constants();
    }
}
