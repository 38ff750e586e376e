/*
 * Gson type token that captures a list of ScanGenesOverSeries.ParameterGson, so JSON arrays are
 * read into that element type.
 */
package jp.elvera.systemplugins;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

class ParameterGsonListTypeToken extends TypeToken<List<ScanGenesOverSeries.ParameterGson>> {

  ParameterGsonListTypeToken(SeriesDatabase database) {
    Objects.requireNonNull(database);
  }
}
