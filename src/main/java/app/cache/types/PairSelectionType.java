package app.cache.types;

import java.util.ArrayList;

import app.model.pair.Pair;

/**
 * This concrete subclass keeps ArrayList<Pair> recoverable at runtime through its generic
 * superclass.
 */
public final class PairSelectionType extends com.google.gson.reflect.TypeToken<ArrayList<Pair>> {}
