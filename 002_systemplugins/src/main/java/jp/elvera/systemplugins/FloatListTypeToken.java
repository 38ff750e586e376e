/*
 * Gson type token that captures List<Float>, so JSON can be read into float lists.
 */
package jp.elvera.systemplugins;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

class FloatListTypeToken extends TypeToken<List<Float>> {

  FloatListTypeToken(SeriesDatabase database) {
    Objects.requireNonNull(database);
  }
}
