package jp.elvera.systemplugins;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.systemplugins.msigdb.GeneSet;
import jp.elvera.systemplugins.msigdb.MSigDb;

import org.apache.commons.lang3.ArrayUtils;
import org.simpleframework.xml.core.Persister;

/**
 * Parses an MSigDB XML file into the dialog's table; GmtParseWorker reuses what it shows.
 */
class XmlParseWorker extends GeneSetsParseWorker<List<GeneSet>, Void> {

	/**
	 * Set by doInBackground; a GMT file has neither, so both stay null.
	 */
	String version;

	List<String> organisms;

	XmlParseWorker(MSigDbImportDialog importer) {
		super(importer);
	}

	@Override
	String formatName() {
		return "xml";
	}

	@Override
	String wikiAnchor() {
		return "XML:_Molecular_Signature_Database_Gene_Set_Format_.28.2A.xml.29";
	}

	@Override
	protected List<GeneSet> doInBackground() throws Exception {
		// Not strict: real files carry attributes the model does not map, such as BUILD_DATE.
		MSigDb db = new Persister().read(MSigDb.class, importer.geneSetsFile, false);
		// getGeneSets drops the sets of unknown categories, so it runs before getOrganisms.
		List<GeneSet> geneSets = db.getGeneSets();
		version = db.getVersion();
		organisms = db.getOrganisms();
		return geneSets;
	}

	@Override
	protected void done() {
		FrameworkComponentUtilities.hideMouseInterceptor();
		if (isCancelled()) {
			return;
		}
		List<GeneSet> geneSets;
		try {
			geneSets = get();
		} catch (InterruptedException | ExecutionException e) {
			ImportMSigDbPlugin.logger.log(Level.WARNING, "Failed to parse " + importer.geneSetsFile, e);
			importer.setBusy(false);
			showParseFailed();
			importer.reset();
			return;
		}
		if (geneSets.isEmpty()) {
			importer.setBusy(false);
			showNoGeneSetsFound();
			importer.reset();
			return;
		}
		geneSets.sort(null);
		importer.version = version;
		importer.geneSets = geneSets;
		Object[][] rows = geneSets.stream().map(g -> new Object[] {
			g.getCategory(), g.getSubCategory(), g.getOrganism(), g.getChip(),
			Integer.valueOf(g.getMembers().size()), g.getStandardName(), g.getDescription()
		}).toArray(Object[][]::new);
		((DefaultTableModel) importer.table.getModel()).setDataVector(rows, ImportMSigDbPlugin.columnNames);
		if (organisms == null) {
			// The collection filter is disabled for GMT, so a choice left from an XML file is dropped.
			importer.categoryComboBox.setSelectedIndex(0);
		} else {
			importer.organismComboBox.setModel(new DefaultComboBoxModel<>(ArrayUtils.addAll(new String[] {null}, organisms.toArray(new String[0]))));
		}
		// The path is remembered, so the next dialog reloads this file.
		importer.plugin.config.setProperty("importMSigDbGeneSets.geneSetsFilePath", importer.geneSetsFile.getAbsolutePath());
		importer.setBusy(false);
		importer.applyFilters();
	}

}
