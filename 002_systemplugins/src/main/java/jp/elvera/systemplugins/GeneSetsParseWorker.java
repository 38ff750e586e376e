package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.SwingWorker;

/**
 * The base class of swing worker to parse MSigDB gene sets file.
 *
 *
 * @param <T> The result type returned by this {@code GeneSetsParseWorker}'s {@code get} method
 * @param <V> The type used for carrying out intermediate results by this {@code GeneSetsParseWorker}'s {@code publish} and {@code process} methods
 */
abstract class GeneSetsParseWorker<T, V> extends SwingWorker<T, V> {

	/**
	 * The importer dialog.
	 */
	final MSigDbImportDialog importer;

	/**
	 * Constructs an instance which corresponds to MSigDBImportDialog.
	 *
	 * @param importer the source importer dialog.
	 * @throws NullPointerException if importer is null.
	 */
	GeneSetsParseWorker(MSigDbImportDialog importer) {
		super();
		Objects.requireNonNull(importer);
		this.importer = importer;
	}
	
	/**
	 * The format name is inserted into messages, and the title upper-cases it, so "gmt" gives
	 * "Failed to Parse MSigDB GMT File".
	 */
	abstract String formatName();

	/**
	 * Appended after '#' in the format page link.
	 */
	abstract String wikiAnchor();

	/**
	 * The message is an HTML fragment naming the file and linking to the format page.
	 */
	void showNoGeneSetsFound() {
		String title = "No Gene Sets Found";
		String message = String.format(
				"<p>\"%s\" contains no gene sets.<br/>"
						+ "See the format of %s file at <a href=\"%s\">%s</a>.</p>",
				importer.geneSetsFile.getName(), formatName(), "http://software.broadinstitute.org/cancer/software/gsea/wiki/index.php/Data_formats#" + wikiAnchor(),
				"Data formats - GeneSetEnrichmentAnalysisWiki");
		importer.showMessage(title, message);
	}

	void showParseFailed() {
		String title = String.format("Failed to Parse MSigDB %s File", formatName().toUpperCase());
		String message = String.join("",
				"<p>",
				String.join("<br/>",
				String.format("Failed to parse \"%s\". It may not be a valid MSigDB %s file.",
						importer.geneSetsFile.getName(), formatName()),
				String.format("The valid format is described at <a href=\"%s\">%s</a>.",
						"http://software.broadinstitute.org/cancer/software/gsea/wiki/index.php/Data_formats#" + wikiAnchor(),
						"Data formats - GeneSetEnrichmentAnalysisWiki")),
				"</p>");
		importer.showMessage(title, message);
	}
}
