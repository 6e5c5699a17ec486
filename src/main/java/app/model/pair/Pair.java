/*
 * Mutable holder of two int fields, first and second.
 */
package app.model.pair;

public final class Pair {

    public int first;
    public int second;

    public Pair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
