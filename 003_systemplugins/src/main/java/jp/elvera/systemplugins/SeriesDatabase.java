/*
 * Stores per-series gene signal data in an SQLite file at a fixed path and searches it by gene
 * symbol. insertSeries creates the tables if needed and deletes the series' old rows. It then
 * writes one series row, with the visible dataset parameters as JSON, plus batched signal rows of
 * per-group averages, and commits both in a single transaction. searchSeries runs two queries: the
 * first gathers signal vectors for the requested symbols, and the second loads the series rows
 * those vectors belong to. Each method opens and closes its own connection, so the path is the
 * only state they share. Stored gene symbols are lowercase, so a search key matches only when it
 * is lowercase too.
 */
package jp.elvera.systemplugins;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IParameter;
import jp.elvera.framework.model.IParameterValue;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode.Kind;
import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterGson;
import jp.elvera.systemplugins.ScanGenesOverSeries.ParameterValueGson;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

final class SeriesDatabase {

  private final Path path;

  /**
   * Loads the SQLite JDBC driver class. If it is absent, the ClassNotFoundException is logged and
   * rethrown through SneakyThrows, so the object is never created.
   */
  @SneakyThrows
  SeriesDatabase(Path path) {
    this.path = path;
    try {
      Class.forName("org.sqlite.JDBC");
    } catch (ClassNotFoundException ex) {
      ScanGenesOverSeries.logger.log(Level.SEVERE, "Failed to get class", ex);
      throw ex;
    }
  }

  Path getPath() {
    return path;
  }

  /**
   * True when no file exists at the path yet; opening a connection with the SQLite driver creates
   * the file.
   */
  boolean isMissing() {
    return !path.toFile().exists();
  }

  private Connection openConnection() throws SQLException {
    // The URL is the path with the jdbc:sqlite: prefix, for example jdbc:sqlite:/tmp/a.db.
    return DriverManager.getConnection(String.join(":", "jdbc", "sqlite", path.toString()));
  }

  /**
   * Written by createTables and compared by isSchemaOutdated; changing it makes files written with
   * another value report as outdated.
   */
  private static final int SCHEMA_VERSION = 1;

  /**
   * Reports outdated when the stored version differs, when the table has no row, or when any SQL
   * error occurs, such as a missing schema_version table in a new, empty file.
   */
  boolean isSchemaOutdated() {
    try (Connection con = openConnection();
        Statement st = con.createStatement()) {
      var rs = st.executeQuery("select version from schema_version");
      if (rs.next()) {
        int version = rs.getInt(1);
        return SCHEMA_VERSION != version;
      } else {
        return true;
      }
    } catch (SQLException ex) {
      ScanGenesOverSeries.logger.log(Level.WARNING, "An error occurred.", ex);
      return true;
    }
  }

  /**
   * Returns without writing anything when the series has no DATASET node. Table creation and the
   * delete run on their own connections before the insert, so the old rows are already gone if the
   * insert then fails. Failures are logged and thrown as DatabaseException through SneakyThrows.
   */
  @SneakyThrows
  void insertSeries(IOrganism organism, IPlatform platform, ISeries series) {
    final IDataset dataset = findDataset(series);
    if (Objects.isNull(dataset)) {
      ScanGenesOverSeries.logger.warning(series + " has no dataset.");
      return;
    }
    try {
      createTables();
    } catch (SQLException ex) {
      ScanGenesOverSeries.logger.log(Level.SEVERE, "Failed to create tables", ex);
      throw new DatabaseException("Failed to create tables", ex);
    }

    // Delete existing data.
    deleteSeries(series);

    // Create database records.
    final String sql1 = "insert into series"
        + " (id, name, organism_id, organism_name, platform_name, measurement_count, note, parameters)"
        + " values (?, ?, ?, ?, ?, ?, ?, ?)";

    final String sql2 = "insert into signals"
        + " (organism_id, series_id, measurement_id, gene_symbol, signal_values, max_signal_value, min_signal_value)"
        + " values (?, ?, ?, ?, ?, ?, ?)";
    try (Connection con = openConnection();
        PreparedStatement pst1 = con.prepareStatement(sql1);
        PreparedStatement pst2 = con.prepareStatement(sql2)) {
      // Columns 1 to 7 are bound here; column 8, the parameter JSON, is bound inside
      // insertParameters, which also executes this row insert.
      pst1.setString(1, series.getID());
      pst1.setString(2, series.getName());
      pst1.setString(3, organism.getID());
      pst1.setString(4, organism.getName());
      pst1.setString(5, platform.getName());
      // Counts every entry in the platform's gene map, including measurements with empty symbols
      // that insertSignals skips.
      pst1.setInt(6, platform.getGeneNameMap().size());
      pst1.setString(7, series.getNote());

      // Turned off after the bindings so that the series row and all signal batches become visible
      // together at the commit below.
      con.setAutoCommit(false);

      // Insert parameters in regard to the series.
      insertParameters(dataset, pst1);
      // Insert signals in regard to the series.
      insertSignals(organism, platform, series, dataset, pst2);

      con.commit();
    } catch (SQLException ex) {
      ScanGenesOverSeries.logger.log(Level.SEVERE, "Failed to insert.", ex);
      throw new DatabaseException("Failed to insert.", ex);
    }
  }

  /**
   * Removes the series row and all of its signal rows in one transaction; an ID with no rows
   * deletes nothing. The tables must exist, because on a fresh file the delete fails and is thrown
   * as DatabaseException.
   */
  @SneakyThrows
  void deleteSeries(ISeries series) {
    final String sql1 = "delete from series where id = ?";
    final String sql2 = "delete from signals where series_id = ?";
    try (Connection con = openConnection();
        PreparedStatement pst1 = con.prepareStatement(sql1);
        PreparedStatement pst2 = con.prepareStatement(sql2)) {
      pst1.setString(1, series.getID());
      pst2.setString(1, series.getID());

      con.setAutoCommit(false);

      pst1.executeUpdate();
      pst2.executeUpdate();

      con.commit();
    } catch (SQLException ex) {
      ScanGenesOverSeries.logger.log(Level.SEVERE, "Failed to delete.", ex);
      throw new DatabaseException("Failed to delete.", ex);
    }
  }

  /**
   * A missing file is not an error, and an I/O failure is only logged.
   */
  void deleteDatabase() {
    try {
      Files.deleteIfExists(path);
    } catch (IOException ex) {
      ScanGenesOverSeries.logger.log(Level.WARNING, "Failed to delete database: " + getPath(), ex);
    }
  }

  /**
   * Returns one result for each series that has signal rows for any of the keys, optionally
   * limited to the organism, in the requested order. An empty key list returns an empty list
   * without opening the database.
   */
  @SneakyThrows
  List<SeriesSearchResult> searchSeries(
      List<String> keys, IOrganism organism, SeriesSortOrder sortOrder) {
    if (keys.isEmpty()) {
      return Collections.emptyList();
    }

    // Compose SQL.
    // ... for signals
    final var sql1 = new StringBuilder("select series_id, gene_symbol, signal_values"
        + " from signals"
        + " where gene_symbol IN (")
            .append(placeholders(keys.size()))
            .append(")");
    // A null organism ID searches all organisms, and the extra placeholder is then left unbound,
    // matching the check when binding.
    final String organismId = organism.getID();
    if (Objects.nonNull(organismId)) {
      sql1.append(" and organism_id = ?");
    }
    // Expression orderings are done in SQL. Rows, and so the first-seen order of series in the
    // LinkedHashMap, arrive in that order, which the Java sort below leaves untouched. Correlation
    // and name orders add no ORDER BY and are sorted after the results are built.
    switch (sortOrder) {
      case CORRELATION_ASC:
        // fall through
      case CORRELATION_DESC:
        // fall through
      default:
        break;
      case EXPRESSION_LEVEL_ASC:
        sql1.append(" order by max_signal_value asc");
        break;
      case EXPRESSION_LEVEL_DESC:
        sql1.append(" order by max_signal_value desc");
        break;
      case EXPRESSION_DIFFERENCE_ASC:
        sql1.append(" order by abs(max_signal_value - min_signal_value) asc");
        break;
      case EXPRESSION_DIFFERENCE_DESC:
        sql1.append(" order by abs(max_signal_value - min_signal_value) desc");
        break;
    }

    // ... for series
    final var sql2Format = "select id, name, organism_id, organism_name, platform_name, measurement_count, note, parameters"
        + " from series"
        + " where id IN (%1$s)";

    // Collected only to log the bound values next to the SQL text.
    var params = new ArrayList<String>();
    try (Connection con = openConnection()) {
      // Execute to search for the signals corresponds to selected keys.
      final var signalsBySeries = new LinkedHashMap<String, Map<String, List<List<Float>>>>();
      // Rows are grouped as series ID, then gene symbol, then a list holding one per-group signal
      // vector for each matching measurement row.
      try (PreparedStatement pst = con.prepareStatement(sql1.toString())) {
        for (int i = 0; i < keys.size(); i++) {
          final String key = keys.get(i);
          pst.setString(i + 1, key);
          params.add(key);
        }
        if (Objects.nonNull(organismId)) {
          pst.setString(keys.size() + 1, organismId);
          params.add(organismId);
        }
        ScanGenesOverSeries.logger.info("Requesting SQL: " + sql1 + " " + params);
        final ResultSet rs1 = pst.executeQuery();
        while (rs1.next()) {
          // Nulls written by insertSignals for groups without valid samples become NaN here.
          // Without this, the null entries would fail when unboxed in computeCorrelation, which
          // skips NaN instead.
          signalsBySeries.computeIfAbsent(rs1.getString(1), s -> new HashMap<>())
              .computeIfAbsent(rs1.getString(2), s -> new ArrayList<>())
              .add(new Gson().fromJson(
                  rs1.getString(3).replaceAll("null", "NaN"), new FloatListToken().getType()));
        }
      }
      // When no rows match, the second query is skipped, which also avoids building an empty IN ()
      // list.
      if (signalsBySeries.isEmpty()) {
        return Collections.emptyList();
      }
      // Execute second SQL to get series information.
      final var sql2 = String.format(sql2Format, placeholders(signalsBySeries.size()));
      ScanGenesOverSeries.logger.info("Requesting SQL: " + sql2 + " " + signalsBySeries.keySet());
      try (PreparedStatement pst = con.prepareStatement(sql2)) {
        int i = 0;
        for (final String key : signalsBySeries.keySet()) {
          i++;
          pst.setString(i, key);
        }
        // Keyed by ID because the series query returns rows in no guaranteed order.
        final Map<String, SeriesSearchResult> data = new HashMap<>();
        final ResultSet rs2 = pst.executeQuery();
        while (rs2.next()) {
          final String sid = rs2.getString(1);
          final SeriesSearchResult ssr = new SeriesSearchResult();
          ssr.id = sid;
          ssr.seriesName = rs2.getString(2);
          ssr.organismId = rs2.getString(3);
          ssr.organismName = rs2.getString(4);
          ssr.platformName = rs2.getString(5);
          ssr.measurementCount = rs2.getInt(6);
          ssr.note = rs2.getString(7);
          ssr.parameters = new Gson().fromJson(rs2.getString(8), new ParameterListToken().getType());
          data.put(sid, ssr);
        }
        pst.close();

        // Map search results to series.
        final var rslt = new ArrayList<SeriesSearchResult>(data.size());
        // A result is built for each series ID that had signal rows, and it expects the matching
        // series row that insertSeries writes in the same transaction. Each result gets its
        // grouped signals and the full key list before its correlation is computed.
        signalsBySeries.forEach((id, map) -> {
          final SeriesSearchResult ssr = data.get(id);
          ssr.signalsByGene = map;
          ssr.genes = keys;
          ssr.computeCorrelation();
          rslt.add(ssr);
        });
        // Both correlation sorts put NaN last. For example, ascending over 0.5, NaN and -0.2 gives
        // -0.2, 0.5, NaN. The expression orders match no case here and keep the SQL order.
        switch (sortOrder) {
          case CORRELATION_ASC -> {
            rslt.sort((a, b) -> {
              final float cc1 = a.correlation;
              final float cc2 = b.correlation;
              if (Float.isNaN(cc1)) {
                return Float.isNaN(cc2) ? 0 : 1;
              } else {
                return Float.isNaN(cc2) ? -1 : Float.compare(cc1, cc2);
              }
            });
          }
          case CORRELATION_DESC -> {
            rslt.sort((a, b) -> {
              final float cc1 = a.correlation;
              final float cc2 = b.correlation;
              if (Float.isNaN(cc1)) {
                return Float.isNaN(cc2) ? 0 : 1;
              } else {
                return Float.isNaN(cc2) ? -1 : Float.compare(cc2, cc1);
              }
            });
          }
          // Lowercasing makes the name sort case-insensitive.
          case SERIES_NAME_ASC -> rslt.sort(Comparator.comparing(s -> s.seriesName.toLowerCase()));
          case SERIES_NAME_DESC ->
            rslt.sort(Comparator.comparing(s -> s.seriesName.toLowerCase(), Comparator.reverseOrder()));
        }
        return rslt;
      }
    } catch (SQLException ex) {
      ScanGenesOverSeries.logger.log(Level.WARNING, "Failed to search with params", ex);
      throw new DatabaseException("Failed to search with params", ex);
    }
  }

  /**
   * Joins cnt question marks with commas; for example, 3 gives "?, ?, ?" and 0 gives an empty
   * string.
   */
  private static String placeholders(int cnt) {
    final var qs = new String[cnt];
    Arrays.fill(qs, "?");
    return String.join(", ", qs);
  }

  /**
   * Runs in autocommit mode, so each statement takes effect at once, and repeated calls are
   * harmless because of "if not exists". The gene_symbol and organism_id index serves the search
   * filter, and the max and min indexes serve the expression orderings.
   */
  private void createTables() throws SQLException {
    final String sql1 = "insert or replace into schema_version (version) values (?)";
    try (Connection con = openConnection(); Statement st = con.createStatement()) {
      st.execute("create table if not exists schema_version (version primary key)");
      st.execute("create table if not exists series"
          + " (id text primary key, name text, organism_id text, organism_name text, platform_name text, measurement_count integer, note text, parameters text)");
      st.execute("create table if not exists signals"
          + " (organism_id text, series_id text, measurement_id text, gene_symbol text, signal_values text, max_signal_value real, min_signal_value real)");
      st.execute("create index if not exists idx_signals_organism_id on signals(organism_id)");
      st.execute("create index if not exists idx_signals_gene_symbol_organism_id on signals(gene_symbol, organism_id)");
      st.execute("create index if not exists idx_signals_max_signal_value on signals(max_signal_value)");
      st.execute("create index if not exists idx_signals_min_signal_value on signals(min_signal_value)");

      final PreparedStatement pst1 = con.prepareStatement(sql1);
      pst1.closeOnCompletion();
      pst1.setInt(1, SCHEMA_VERSION);
      pst1.executeUpdate();
    }
  }

  /**
   * Walks the series' dataset tree depth-first and returns the dataset of the first DATASET node
   * it finds, or null if there is none. Every node must be a SeriesItemTreeNode, or the cast
   * fails.
   */
  private IDataset findDataset(ISeries series) {
    final var root = series.getDatasetTreeNode();
    final var ite = root.depthFirstEnumeration();
    while (ite.hasMoreElements()) {
      final var child = (SeriesItemTreeNode) ite.nextElement();
      if (child.getKind() == Kind.DATASET) {
        return series.getDataset(child.getID());
      }
    }
    return null;
  }

  /**
   * Builds one entry per visible parameter, holding its name and one value for each sample group
   * that has a value for it. Groups without a value are skipped, so a value list can be shorter
   * than the group count. Each value keeps its color as the getRGB int, and its value as a string,
   * which is "null" for a null value. The JSON is bound as column 8 and the series row is executed
   * within the caller's transaction.
   */
  @SneakyThrows
  private void insertParameters(IDataset dataset, PreparedStatement pst) {
    final var params = new ArrayList<ParameterGson>();
    final var groups = Arrays.asList(dataset.getSampleGroups());
    Arrays.stream(dataset.getParameters())
        .filter(IParameter::isVisible)
        .forEach(parameter -> {
          var data = new ParameterGson();
          params.add(data);
          data.name = parameter.getName();
          data.values = new ArrayList<>();
          groups.forEach(group -> {
            IParameterValue value = group.getParameterValue(parameter);
            if (Objects.isNull(value)) {
              return;
            }
            var vgson = new ParameterValueGson();
            data.values.add(vgson);
            vgson.color = value.getColor().getRGB();
            vgson.value = Objects.toString(value.getValue());
          });
        });

    pst.setString(8, new Gson().toJson(params));
    pst.executeUpdate();
  }

  /**
   * Writes one row per platform measurement whose gene symbol is non-empty, storing the symbol in
   * lowercase. Rows are only batched and executed here; the caller commits them.
   */
  @SneakyThrows
  private void insertSignals(IOrganism organism, IPlatform platform, ISeries series,
      IDataset dataset, PreparedStatement pst) {
    final var sampleGroups = Arrays.asList(dataset.getSampleGroups());
    final ISampleSignalMap sampleSignalMap = series.getSampleSignalMap();
    final var gson = new Gson();
    int cnt = 0;
    for (var entry : platform.getGeneNameMap().entrySet()) {
      final String geneSymbol = entry.getValue();
      if (StringUtils.isEmpty(geneSymbol)) {
        continue;
      }
      pst.setString(1, organism.getID());
      pst.setString(2, series.getID());
      final String measurementID = entry.getKey();
      pst.setString(3, measurementID);
      pst.setString(4, geneSymbol.toLowerCase());
      // Gives one average per sample group over that group's non-NaN raw channel-1 signals, or
      // null when a group has none. For example, groups with signals [2.0, NaN, 4.0] and [NaN]
      // give [3.0, null].
      final List<Float> signalValues = sampleGroups.stream()
          .map(g -> Arrays.stream(g.getSamples())
              .mapToDouble(s -> sampleSignalMap.getSignal(s.getID(), measurementID).getCh1RawSignal())
              // Filter out invalid values.
              .filter(d -> !Double.isNaN(d))
              // The average value as float.
              .average().orElse(Double.NaN))
          .map(d -> Float.isNaN(d.floatValue()) ? null : d.floatValue())
          .collect(Collectors.toList());
      // Max and min cover only the non-null averages, so in the example both are 3.0. When every
      // group is null there is nothing to store, and the measurement is skipped.
      final Optional<Float> max = signalValues.stream()
          .filter(Objects::nonNull)
          .max(Comparator.naturalOrder());
      if (max.isEmpty()) {
        continue;
      }
      final Optional<Float> min = signalValues.stream()
          .filter(Objects::nonNull)
          .min(Comparator.naturalOrder());
      if (min.isEmpty()) {
        continue;
      }
      pst.setString(5, gson.toJson(signalValues));
      pst.setFloat(6, max.get());
      pst.setFloat(7, min.get());
      pst.addBatch();
      cnt++;

      // Flushes every 100 queued rows, with the remainder flushed after the loop; for example, 250
      // rows run batches of 100, 100 and 50.
      if (100 == cnt) {
        pst.executeBatch();
        cnt = 0;
      }
    }
    if (0 < cnt) {
      pst.executeBatch();
    }
  }
}
