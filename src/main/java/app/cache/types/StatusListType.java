/*
 * Gson type token that captures ArrayList<Status> so deserialization keeps the element type.
 */
package app.cache.types;

import java.util.ArrayList;

import app.model.status.Status;

public final class StatusListType extends com.google.gson.reflect.TypeToken<ArrayList<Status>> {}
