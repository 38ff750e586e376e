package jp.elvera.systemplugins;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import jp.elvera.systemplugins.msigdb.GeneSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses a GMT file: one gene set a line, "name TAB description TAB gene TAB gene ...". It has no
 * version, organism or collection, so the table is filled as for XML with those cells empty.
 */
class GmtParseWorker extends XmlParseWorker {

	GmtParseWorker(MSigDbImportDialog importer) {
		super(importer);
	}

	@Override
	String formatName() {
		return "gmt";
	}

	@Override
	String wikiAnchor() {
		return "GMT:_Gene_Matrix_Transposed_file_format_.28.2A.gmt.29";
	}

	@Override
	protected List<GeneSet> doInBackground() throws Exception {
		List<GeneSet> geneSets = new ArrayList<>();
		for (String line : Files.readAllLines(importer.geneSetsFile.toPath(), StandardCharsets.UTF_8)) {
			if (StringUtils.isBlank(line)) {
				continue;
			}
			String[] cells = line.split("\t");
			if (cells.length < 3) {
				throw new IOException("Not a GMT line: " + line);
			}
			geneSets.add(new GeneSet(cells[0], cells[1], new HashSet<>(Arrays.stream(cells, 2, cells.length)
					.filter(StringUtils::isNotBlank).collect(Collectors.toList()))));
		}
		return geneSets;
	}

}
