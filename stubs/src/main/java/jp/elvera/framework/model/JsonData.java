// Stand-in for the host program: reads the host's state from the data file's JSON (README) and writes a series back in that format.
package jp.elvera.framework.model;

import java.awt.Color;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.elvera.framework.model.SeriesItemTreeNode.Kind;

public final class JsonData {
	private JsonData() {
	}

	private static JsonObject object(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
	}

	private static List<JsonObject> objects(JsonObject o, String key) {
		List<JsonObject> list = new ArrayList<>();
		if (o.has(key) && o.get(key).isJsonArray()) {
			o.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
		}
		return list;
	}

	private static List<String> strings(JsonObject o, String key) {
		List<String> list = new ArrayList<>();
		if (o.has(key) && o.get(key).isJsonArray()) {
			o.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
		}
		return list;
	}

	private static String string(JsonObject o, String key, String def) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
	}

	private static float number(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsFloat() : Float.NaN;
	}

	private static BiologicalEntry entry(JsonObject e, String id, String name) {
		return new BiologicalEntry(id, string(e, "chrom", null), e.has("start") ? e.get("start").getAsInt() : -1, e.has("end") ? e.get("end").getAsInt() : -1,
				name, number(e, "score"), IChrom.Strand.of(string(e, "strand", null)), null);
	}

	/** Replaces the managers' state with the data file's and makes its initial selections. */
	public static void load(Reader reader, DefaultOrganismManager organisms, DefaultSeriesManager series, DefaultRegionManager regions, DefaultBiologicalTableManager tables) {
		JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
		series.setSelectedElement(null);
		organisms.setSelectedElement(null);
		organisms.getList().clear();
		for (JsonObject o : objects(root, "organisms")) {
			organisms.getList().add(readOrganism(o));
		}
		regions.clear();
		for (JsonObject r : objects(root, "regions")) {
			RegionImpl region = new RegionImpl(null, string(r, "name", ""));
			region.setValued(r.has("valued") && r.get("valued").getAsBoolean());
			region.setEntries(readEntries(r));
			regions.addWithoutSavingTreeNode(region, regions.folder(string(r, "folder", "")));
		}
		tables.getList().clear();
		for (JsonObject t : objects(root, "genomeTables")) {
			DefaultBiologicalTable table = new DefaultBiologicalTable(string(t, "name", ""));
			table.setEntries(readEntries(t));
			tables.getList().add(table);
		}
		String seriesId = string(root, "selectedSeries", null);
		if (seriesId == null && !organisms.getList().isEmpty()) {
			seriesId = organisms.getList().get(0).getPlatformList().stream().flatMap(p -> p.getSeriesList().stream()).map(ISeries::getID).findFirst().orElse(null);
			if (seriesId == null) {
				organisms.setSelectedElement(organisms.getList().get(0));
			}
		}
		if (seriesId != null) {
			series.load(seriesId);
		}
		String regionName = string(root, "selectedRegion", null);
		RegionItemTreeNode.stream(regions.getRoot().depthFirstEnumeration()).filter(n -> n.getRegion() != null && n.getName().equals(regionName)).findFirst()
				.ifPresent(n -> regions.setSelectedRegion(n.getRegion()));
		String tableName = string(root, "selectedGenomeTable", null);
		tables.setSelectedElement(tables.getList().stream().filter(t -> tableName == null || t.getName().equals(tableName)).findFirst().orElse(null));
	}

	private static IBiologicalEntry[] readEntries(JsonObject table) {
		List<JsonObject> list = objects(table, "entries");
		IBiologicalEntry[] entries = new IBiologicalEntry[list.size()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = entry(list.get(i), string(list.get(i), "id", String.valueOf(i + 1)), string(list.get(i), "name", ""));
		}
		return entries;
	}

	private static IOrganism readOrganism(JsonObject o) {
		DefaultOrganism organism = new DefaultOrganism(string(o, "id", null), string(o, "name", ""));
		for (JsonObject pj : objects(o, "platforms")) {
			DefaultPlatform p = new DefaultPlatform(string(pj, "name", ""), organism);
			for (JsonObject m : objects(pj, "measurements")) {
				String id = string(m, "id", null);
				String gene = string(m, "gene", null);
				if (gene != null) {
					p.geneNameMap.put(id, gene);
				}
				DefaultMeasurement measurement = m.has("chrom") ? entry(m, id, gene == null ? id : gene) : new DefaultMeasurement(id);
				object(m, "values").entrySet().forEach(e -> measurement.getValueMap().put(e.getKey(), e.getValue().getAsFloat()));
				p.measurements.put(id, measurement);
			}
			objects(pj, "sampleColumns").forEach(c -> p.columns.add(new SelectableColumnModel(string(c, "id", null), string(c, "name", ""), true)));
			for (JsonObject sj : objects(pj, "samples")) {
				DefaultSample sample = new DefaultSample(string(sj, "id", null), string(sj, "name", ""));
				object(sj, "info").entrySet().forEach(e -> sample.info.put(e.getKey(), e.getValue().getAsString()));
				p.samples.put(sample.getID(), sample);
			}
			objects(pj, "series").forEach(s -> p.getSeriesList().add(readSeries(s, p)));
			organism.getPlatformList().add(p);
		}
		return organism;
	}

	/** Reads a series of the platform. */
	public static DefaultSeries readSeries(JsonObject s, DefaultPlatform p) {
		DefaultSeries series = new DefaultSeries(string(s, "id", null), string(s, "name", ""), p);
		series.note = string(s, "note", "");
		strings(s, "samples").stream().map(p.samples::get).filter(Objects::nonNull).forEach(series.samples::add);
		object(s, "signals").entrySet().forEach(k -> {
			Map<String, Map<String, Float>> bySample = new LinkedHashMap<>();
			k.getValue().getAsJsonObject().entrySet().forEach(x -> {
				Map<String, Float> values = bySample.computeIfAbsent(x.getKey(), key -> new LinkedHashMap<>());
				x.getValue().getAsJsonObject().entrySet().stream().filter(v -> !v.getValue().isJsonNull()).forEach(v -> values.put(v.getKey(), v.getValue().getAsFloat()));
			});
			series.signalMap.data.put(SignalKind.valueOf(k.getKey()), bySample);
		});
		object(s, "flags").entrySet().forEach(f -> {
			JsonObject fj = f.getValue().getAsJsonObject();
			DefaultSampleFlag flag = new DefaultSampleFlag(fj.has("numerical") && fj.get("numerical").getAsBoolean());
			object(fj, "data").entrySet().forEach(x -> {
				Map<String, Object> values = flag.data.computeIfAbsent(x.getKey(), key -> new LinkedHashMap<>());
				x.getValue().getAsJsonObject().entrySet().stream().filter(v -> !v.getValue().isJsonNull())
						.forEach(v -> values.put(v.getKey(), flag.isNumerical() ? (Object) v.getValue().getAsFloat() : v.getValue().getAsString()));
			});
			series.flagMap.put(f.getKey(), flag);
		});
		for (JsonObject pj : objects(s, "parameters")) {
			DefaultParameter parameter = new DefaultParameter(string(pj, "id", null), string(pj, "name", ""), !pj.has("visible") || pj.get("visible").getAsBoolean());
			object(pj, "colors").entrySet().forEach(c -> parameter.colors.put(c.getKey(), Color.decode(c.getValue().getAsString())));
			series.parameters.add(parameter);
		}
		for (JsonObject dj : objects(s, "datasets")) {
			DefaultDataset dataset = new DefaultDataset(string(dj, "id", null), string(dj, "name", ""), series);
			strings(dj, "parameters").forEach(id -> series.parameters.stream().filter(x -> x.getID().equals(id)).forEach(dataset.parameters::add));
			for (JsonObject gj : objects(dj, "groups")) {
				DefaultSampleGroup group = new DefaultSampleGroup(string(gj, "id", null), string(gj, "name", ""), dataset);
				strings(gj, "samples").stream().map(p.samples::get).filter(Objects::nonNull).forEach(group.samples::add);
				object(gj, "values").entrySet().forEach(v -> group.values.put(v.getKey(), v.getValue().getAsString()));
				dataset.groups.add(group);
			}
			series.addDataset(dataset);
		}
		for (JsonObject lj : objects(s, "lists")) {
			DefaultMeasurementList list = new DefaultMeasurementList(string(lj, "id", null), string(lj, "name", ""));
			JsonObject values = object(lj, "values");
			for (String id : strings(lj, "measurements")) {
				IMeasurement base = p.measurements.getOrDefault(id, new DefaultMeasurement(id));
				List<Map.Entry<String, JsonElement>> own = values.entrySet().stream().filter(v -> v.getValue().getAsJsonObject().has(id)).toList();
				if (!own.isEmpty()) {
					DefaultMeasurement copy = base instanceof BiologicalEntry b
							? new BiologicalEntry(id, b.getChrom(), b.getStart(), b.getEnd(), b.getName(), b.getScore(), b.getStrand(), b.getBlocks())
							: new DefaultMeasurement(id);
					own.forEach(v -> copy.getValueMap().put(v.getKey(), v.getValue().getAsJsonObject().get(id).getAsFloat()));
					base = copy;
				}
				list.add(base);
			}
			series.addWithoutSavingTreeNode(list, series.folder(series.getMeasurementListTreeNode(), string(lj, "folder", "")));
		}
		for (JsonObject pj : objects(s, "pathways")) {
			DefaultPathway pathway = new DefaultPathway(string(pj, "id", null), string(pj, "name", ""));
			strings(pj, "elements").forEach(id -> pathway.getElementMap().put(id, p.geneNameMap.getOrDefault(id, id)));
			series.addWithoutSavingTreeNode(pathway, series.folder(series.getPathwayTreeNode(), string(pj, "folder", "")));
		}
		return series;
	}

	private static JsonArray array(Iterable<String> values) {
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		return array;
	}

	private static String folderOf(SeriesItemTreeNode node) {
		List<String> names = new ArrayList<>();
		for (var n = (SeriesItemTreeNode) node.getParent(); n != null && n.getParent() != null && n.getParent().getParent() != null; n = (SeriesItemTreeNode) n.getParent()) {
			names.add(0, n.getName());
		}
		return String.join("/", names);
	}

	private static JsonObject nested(Map<String, ? extends Map<String, ?>> data) {
		JsonObject o = new JsonObject();
		data.forEach((k, map) -> {
			JsonObject inner = new JsonObject();
			map.forEach((key, v) -> {
				if (v instanceof Float f && !f.isNaN()) {
					inner.addProperty(key, f);
				} else if (v != null && !(v instanceof Float)) {
					inner.addProperty(key, v.toString());
				}
			});
			o.add(k, inner);
		});
		return o;
	}

	/** The series in the data file's format. */
	public static JsonObject writeSeries(DefaultSeries series) {
		DefaultPlatform p = series.getPlatform();
		JsonObject o = new JsonObject();
		o.addProperty("id", series.getID());
		o.addProperty("name", series.getName());
		o.addProperty("note", series.getNote());
		o.add("samples", array(series.samples.stream().map(ISample::getID).toList()));
		JsonObject signals = new JsonObject();
		series.signalMap.data.forEach((kind, data) -> signals.add(kind.name(), nested(data)));
		o.add("signals", signals);
		JsonObject flags = new JsonObject();
		series.flagMap.forEach((name, flag) -> {
			JsonObject f = new JsonObject();
			f.addProperty("numerical", flag.isNumerical());
			f.add("data", nested(((DefaultSampleFlag) flag).data));
			flags.add(name, f);
		});
		o.add("flags", flags);
		JsonArray parameters = new JsonArray();
		for (IParameter parameter : series.parameters) {
			JsonObject pj = new JsonObject();
			pj.addProperty("id", parameter.getID());
			pj.addProperty("name", parameter.getName());
			pj.addProperty("visible", parameter.isVisible());
			JsonObject colors = new JsonObject();
			((DefaultParameter) parameter).colors.forEach((v, c) -> colors.addProperty(v, String.format("#%06x", c.getRGB() & 0xffffff)));
			pj.add("colors", colors);
			parameters.add(pj);
		}
		o.add("parameters", parameters);
		JsonArray datasets = new JsonArray();
		for (IDataset dataset : series.getDatasets()) {
			JsonObject dj = new JsonObject();
			dj.addProperty("id", dataset.getID());
			dj.addProperty("name", dataset.getName());
			dj.add("parameters", array(((DefaultDataset) dataset).parameters.stream().map(IParameter::getID).toList()));
			JsonArray groups = new JsonArray();
			for (ISampleGroup g : ((DefaultDataset) dataset).groups) {
				JsonObject gj = new JsonObject();
				gj.addProperty("id", g.getID());
				gj.addProperty("name", g.getName());
				gj.add("samples", array(((DefaultSampleGroup) g).samples.stream().map(ISample::getID).toList()));
				JsonObject values = new JsonObject();
				((DefaultSampleGroup) g).values.forEach((k, v) -> values.addProperty(k, String.valueOf(v)));
				gj.add("values", values);
				groups.add(gj);
			}
			dj.add("groups", groups);
			datasets.add(dj);
		}
		o.add("datasets", datasets);
		JsonArray lists = new JsonArray();
		JsonArray pathways = new JsonArray();
		SeriesItemTreeNode.stream(series.getMeasurementListTreeNode().preorderEnumeration())
				.filter(n -> n.isKindOfMeasurementList() && !DefaultSeries.ALL_MEASUREMENTS.equals(n.getID())).forEach(n -> {
					IMeasurementList list = series.getMeasurementList(n.getID());
					JsonObject lj = new JsonObject();
					lj.addProperty("id", list.getID());
					lj.addProperty("name", list.getName());
					lj.addProperty("folder", folderOf(n));
					lj.add("measurements", array(list.stream().map(IMeasurement::getID).toList()));
					Map<String, Map<String, Float>> values = new LinkedHashMap<>();
					list.stream().filter(m -> m != p.measurements.get(m.getID()) && m instanceof DefaultMeasurement).forEach(m -> ((DefaultMeasurement) m).getValueMap()
							.forEach((k, v) -> values.computeIfAbsent(k, key -> new LinkedHashMap<>()).put(m.getID(), v)));
					lj.add("values", nested(values));
					lists.add(lj);
				});
		SeriesItemTreeNode.stream(series.getPathwayTreeNode().preorderEnumeration()).filter(n -> n.getKind() == Kind.PATHWAY).forEach(n -> {
			IPathway pathway = series.getPathway(n.getID());
			JsonObject pj = new JsonObject();
			pj.addProperty("id", pathway.getID());
			pj.addProperty("name", pathway.getName());
			pj.addProperty("folder", folderOf(n));
			pj.add("elements", array(pathway.getElementMap().keySet()));
			pathways.add(pj);
		});
		o.add("lists", lists);
		o.add("pathways", pathways);
		return o;
	}
}
