package jp.elvera.systemplugins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterGson;

/**
 * Gson target type for the parameters JSON column.
 */
class ParameterListToken extends TypeToken<List<ParameterGson>> {
  // Subclassed only to capture the generic type.
}
