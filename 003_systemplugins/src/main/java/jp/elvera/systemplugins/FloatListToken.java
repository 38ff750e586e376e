package jp.elvera.systemplugins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson target type for the signal_values JSON lists.
 */
class FloatListToken extends TypeToken<List<Float>> {
  // Subclassed only to capture the generic type.
}
