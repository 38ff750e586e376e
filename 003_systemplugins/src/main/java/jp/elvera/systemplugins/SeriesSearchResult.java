/*
 * Holds one search hit: the series metadata read from the series table, the signals grouped by
 * gene, and a correlation between two genes' averaged profiles. The correlation stays NaN when it
 * cannot be computed.
 */
package jp.elvera.systemplugins;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jp.elvera.framework.math.StandardCorrelation;
import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterGson;

final class SeriesSearchResult {

  String id;
  String seriesName;
  String note;
  String organismId;
  String organismName;
  String platformName;
  int measurementCount;
  List<ParameterGson> parameters;
  List<String> genes;
  Map<String, List<List<Float>>> signalsByGene;
  float correlation = Float.NaN;
  boolean selected;

  /**
   * Needs signals for at least two genes, otherwise the result is NaN. For each gene, its
   * measurement vectors are averaged position by position while skipping NaN, so [1, NaN] and [3,
   * 5] give [2, 5]. The first two genes in the map's iteration order are then passed to calc.
   */
  void computeCorrelation() {
    if (Objects.isNull(genes) || genes.isEmpty()
        || Objects.isNull(signalsByGene) || signalsByGene.size() < 2) {
      correlation = Float.NaN;
      return;
    }

    final var vectors = signalsByGene.values().stream()
        .map(gs -> toFloatArray(
            IntStream.range(0, gs.get(0).size())
                .mapToDouble(j -> gs.stream()
                    .mapToDouble(g -> g.get(j))
                    .filter(d -> !Float.isNaN((float) d))
                    .average().orElse(Double.NaN))
                .toArray()))
        .collect(Collectors.toList());
    correlation = new StandardCorrelation().calc(vectors.get(0), vectors.get(1));
  }

  private float[] toFloatArray(double[] arr) {
    final int cnt = arr.length;
    final float[] arr2 = new float[cnt];
    for (int i = 0; i < cnt; i++) {
      arr2[i] = (float) arr[i];
    }
    return arr2;
  }
}
