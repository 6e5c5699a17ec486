/*
 * Gson type token that captures ArrayList<History> so deserialization keeps the element type.
 */
package app.cache.types;

import java.util.ArrayList;

import app.model.history.History;

public final class HistoryListType extends com.google.gson.reflect.TypeToken<ArrayList<History>> {}
