/*
 * Wraps two values in a kotlin Pair so Java callers can build one.
 */
package app.util;

import kotlin.Pair;

public final class PairKt {
    public static final <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<>(first, second);
    }
}
