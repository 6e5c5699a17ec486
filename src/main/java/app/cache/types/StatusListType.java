package app.cache.types;

import java.util.ArrayList;

import app.model.status.Status;

/**
 * This concrete subclass keeps ArrayList<Status> recoverable at runtime through its generic
 * superclass.
 */
public final class StatusListType extends m.b.d.d0.a<ArrayList<Status>> {}
