/*
 * Gson type token that captures HashMap<Integer, Boolean> for generic deserialization.
 */
package app.cache.types;

import java.util.HashMap;

public final class IntBooleanMapType extends com.google.gson.reflect.TypeToken<HashMap<Integer, Boolean>> {}
