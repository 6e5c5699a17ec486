package app.cache.types;

import java.util.ArrayList;

import app.model.history.History;

/**
 * This concrete subclass keeps ArrayList<History> recoverable at runtime through its generic
 * superclass.
 */
public final class HistoryListType extends m.b.d.d0.a<ArrayList<History>> {}
