/*
 * Abstract chart panel that plots entries against a distance axis in bp and a region score axis,
 * and keeps a two-stage entry selection. The constructor puts a toolbar with a copy-image button
 * on top, a SpringLayout panel holding the plot canvas and two axis bars in the centre, and an
 * axis control panel on the right. It then wires the mouse and resize listeners and asks the
 * subclass for axis ranges. Subclasses paint the chart, hit-test points and rectangles, and show
 * tooltips. A click or drag fills temporarySelectedEntrySet from the committed selectedEntrySet;
 * applySelectionToRegion then commits it and pushes it to the region selection model given through
 * setSelectedEntries.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.BiologicalEntrySelection;
import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.LinearAxisModel;
import jp.elvera.framework.model.LogAxisModel;
import jp.elvera.framework.model.SignalAxisModel;
import jp.elvera.framework.ui.SelectionMode;
import jp.elvera.framework.ui.ToolBarFactory;
import jp.elvera.framework.ui.chart.AxisBar;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.SystemUtils;

@SuppressWarnings("serial")
public abstract class AbstractPlotPanel extends JPanel {
	static final Logger logger = Logger.getLogger(AbstractPlotPanel.class.getName());
	/**
	 * Groups thousands and keeps at most three fraction digits, so 1234567.8912 formats as
	 * "1,234,567.891".
	 */
	static final DecimalFormat valueFormat = new DecimalFormat("###,###.###");

	private static final Color SELECTION_FILL_COLOR = new Color(240, 30, 220, 100);
	private static final Color SELECTION_BORDER_COLOR = new Color(240, 30, 220, 200);

	protected final Color DEFAULT_COLOR = new Color(101, 81, 239);
	/**
	 * Same RGB as DEFAULT_COLOR with alpha 200 of 255, so it is slightly see-through.
	 */
	protected final Color PALE_COLOR = new Color(DEFAULT_COLOR.getRed(), DEFAULT_COLOR.getGreen(), DEFAULT_COLOR.getBlue(), 200);
	/**
	 * Read from the look-and-feel defaults once, when the panel is built.
	 */
	protected final Color SELECTED_COLOR = UIManager.getColor("subio.chartSelectedItemColor");
	private static final String LOG_SCALE = "log";
	private static final String LINEAR_SCALE = "linear";
	private final AxisControlPanel controlPanel;
	private final AxisBar horizontalAxisBar;
	private final SpringLayout layout;
	final JPanel mainPanel;
	private final PlotCanvas plotPanel;
	private final AxisBar verticalAxisBar;
	private final AxisModelPair axisModelPair;

	static final Color majorTickPaint = new Color(115, 115, 115);
	static final Color minorTickPaint = new Color(168, 168, 168);

	private BiologicalEntrySelectionModel regionSelectionModel;
	boolean mySelection;

	/**
	 * Drag rectangle in this panel's coordinates; paint draws it once and resets it to null, so it
	 * must be set again before each repaint to stay on screen.
	 */
	Rectangle selectionBounds;
	/**
	 * Committed selection, and also the base that ADD and INVERT start from.
	 */
	final Set<IBiologicalEntry> selectedEntrySet;
	/**
	 * Candidate selection built by a click or drag; it becomes the committed one only in
	 * applySelectionToRegion.
	 */
	final Set<IBiologicalEntry> temporarySelectedEntrySet;
	protected IBiologicalEntry activeEntry;

	protected final float DEFAULT_AXIS_RANGE_MAX = 1f;
	protected final float DEFAULT_AXIS_RANGE_MIN = 0.1f;
	
	//クエリとなるトラック
	protected IRegion queryTrack;
	private RegionSelectionListener regionEntrySelectionListener;
	
	/**
	 * Creates a new plot panel.
	 */
	public AbstractPlotPanel() {
		this.selectedEntrySet = new HashSet<IBiologicalEntry>();
		this.temporarySelectedEntrySet = new HashSet<IBiologicalEntry>();
		setOpaque(true);
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		JToolBar toolBar = createToolBar();
		add(toolBar, BorderLayout.NORTH);
		this.layout = new SpringLayout();
		this.mainPanel = new JPanel(layout);
		add(mainPanel, BorderLayout.CENTER);
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		plotPanel = new PlotCanvas(this);
		
		// Both axes come from createAxisModel and differ only in their titles.
		SignalAxisModel horizontalModel = createAxisModel();
		horizontalModel.setTitle("Distance(bp)");
		SignalAxisModel verticalModel = createAxisModel();
		verticalModel.setTitle("Region Score");
		
		axisModelPair = new AxisModelPair(this, horizontalModel, verticalModel);
		horizontalAxisBar = new AxisBar(horizontalModel, SwingConstants.HORIZONTAL);
		horizontalAxisBar.setOpaque(false);
		verticalAxisBar = new AxisBar(verticalModel, SwingConstants.VERTICAL);
		verticalAxisBar.setOpaque(false);

		mainPanel.add(plotPanel);
		mainPanel.add(horizontalAxisBar);
		mainPanel.add(verticalAxisBar);

		controlPanel = new AxisControlPanel(this);
		// BorderLayout gives the east component its preferred width and stretches its height, so
		// only the 160 px width matters here.
		controlPanel.setPreferredSize(new Dimension(160, controlPanel.getHeight()));
		add(controlPanel, BorderLayout.EAST);
		horizontalAxisBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		horizontalAxisBar.setToolTipText("Double-click to change horizontal axis settings.");

		horizontalAxisBar.setBackground(Color.WHITE);
		verticalAxisBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		verticalAxisBar.setToolTipText("Double-click to change vertical axis settings.");
		verticalAxisBar.setBackground(Color.WHITE);
		initListeners();
		// setAxisRanges is abstract and runs inside this constructor, before a subclass's own
		// field initializers, so an override must not rely on those fields.
		setAxisRanges();
	}

	/**
	 * Renders only mainPanel, that is the plot and both axis bars, at its current size;
	 * createImage returns null unless the panel is displayable.
	 */
	Image createSnapshot() {
		Image image = createImage(mainPanel.getWidth(), mainPanel.getHeight());
		mainPanel.paint(image.getGraphics());
		return image;
	}

	protected SignalAxisModel getHorizontalAxisModel() {
		return axisModelPair.getXModel();
	}
	
	protected SignalAxisModel getVerticalAxisModel() {
		return axisModelPair.getYModel();
	}

	
	private void initListeners() {
		VerticalAxisClickListener mouseListener = new VerticalAxisClickListener(this);
		verticalAxisBar.addMouseListener(mouseListener);
		ChartMouseHandler chartMouseHandler = new ChartMouseHandler(this);
		// The chart handler listens on this panel, so its points are in this panel's coordinates,
		// which selectAtPoint and selectInBounds convert to canvas coordinates.
		addMouseListener(chartMouseHandler);
		addMouseMotionListener(chartMouseHandler);
		addComponentListener(new PlotResizeListener(this));
	}
	
	/**
	 * Adds a RegionSelectionListener to the selection model of the
	 * region manager.
	 */
	public void addRegionEntrySelectionListener() {
		// Removing first keeps at most one listener registered, however often this is called.
		removeRegionEntrySelectionListener();
		regionEntrySelectionListener = new RegionSelectionListener(this);
		SubioPlatform.getInstance().getRegionManager().getSelectionModel().addSelectionListener(regionEntrySelectionListener);
	}

	/**
	 * Removes the RegionSelectionListener from the selection model of the
	 * region manager.
	 */
	public void removeRegionEntrySelectionListener() {
		if (regionEntrySelectionListener != null) {
			SubioPlatform.getInstance().getRegionManager().getSelectionModel().removeSelectionListener(regionEntrySelectionListener);
		}
		regionEntrySelectionListener = null;
	}

	@Override
	public void doLayout() {
		// Constraints are rebuilt on every layout so they follow the axis bars' current insets.
		layoutComponents();
		super.doLayout();
	}

	void setVerticalAxisModel(SignalAxisModel model) {
		SignalAxisModel verticalAxisModel = getVerticalAxisModel();
		axisModelPair.setYModel(model);
		verticalAxisBar.setModel(model);
		firePropertyChange("verticalAxisModel", verticalAxisModel,model);

		// After the swap and the property event, setAxisRanges fits the new model and
		// updatePlotPanel redraws with it.
		setAxisRanges();
		updatePlotPanel();
	}

	private void layoutComponents() {
		Insets horizontalInsets = horizontalAxisBar.getAxisInsets();
		Insets verticalInsets = verticalAxisBar.getAxisInsets();

		// Dropping the old constraints first keeps them from mixing with the new ones.
		layout.removeLayoutComponent(plotPanel);
		layout.removeLayoutComponent(horizontalAxisBar);
		layout.removeLayoutComponent(verticalAxisBar);

		layout.putConstraint(SpringLayout.NORTH, verticalAxisBar, 0, SpringLayout.NORTH, mainPanel);
		layout.putConstraint(SpringLayout.WEST, verticalAxisBar, 0, SpringLayout.WEST, mainPanel);
		// The vertical bar reaches verticalInsets.bottom past the horizontal bar's top, and the
		// plot starts verticalInsets.top below the panel top, so the plot spans the bar's inner
		// axis area.
		layout.putConstraint(SpringLayout.SOUTH, verticalAxisBar, verticalInsets.bottom, SpringLayout.NORTH, horizontalAxisBar);

		layout.putConstraint(SpringLayout.NORTH, plotPanel, verticalInsets.top, SpringLayout.NORTH, mainPanel);
		layout.putConstraint(SpringLayout.WEST, plotPanel, 0, SpringLayout.EAST, verticalAxisBar);
		layout.putConstraint(SpringLayout.SOUTH, plotPanel, 0, SpringLayout.NORTH, horizontalAxisBar);
		// Example: with horizontalInsets.right of 10, the plot stops 16 px from the right edge and
		// the horizontal bar 6 px from it, so the bar's axis also ends 16 px in, under the plot's
		// edge.
		layout.putConstraint(SpringLayout.EAST, plotPanel, -6 - horizontalInsets.right, SpringLayout.EAST, mainPanel);

		layout.putConstraint(SpringLayout.SOUTH, horizontalAxisBar, 0, SpringLayout.SOUTH, mainPanel);
		// Starting horizontalInsets.left to the left of the vertical bar's edge puts the
		// horizontal axis origin under the plot's left edge.
		layout.putConstraint(SpringLayout.WEST, horizontalAxisBar, -horizontalInsets.left, SpringLayout.EAST, verticalAxisBar);
		layout.putConstraint(SpringLayout.EAST, horizontalAxisBar, -6, SpringLayout.EAST, mainPanel);
	}


	/**
	 * Both loop passes use the same settings and each replaces both models, so the pair built last
	 * is returned: range -1 to 1, min, max and minor ticks on, no scope since both scope values
	 * are NaN, logScale false and an empty string as the last argument.
	 */
	private SignalAxisModel createAxisModel() {
		//スケール
		boolean logScale = false;
		LogAxisModel logAxisModel = null;
		LinearAxisModel linearAxisModel = null;
		for (final String scale : new String[]{LOG_SCALE, LINEAR_SCALE}) {
			boolean maxUsed = true;
			boolean minorTicksEnabled = true;
			boolean minUsed = true;

			//変換前の元の目盛の範囲
			float minRange = -1f;
			float maxRange = 1f;

			//実際の画面上での表示範囲
			float minScope = Float.NaN;
			float maxScope = Float.NaN;

			LogAxisModel.Builder logAxisBuilder = new LogAxisModel.Builder(Range.between(minRange, maxRange)).minUsed(minUsed).maxUsed(maxUsed).minorTicksEnabled(minorTicksEnabled);
			if (Float.isNaN(minScope) || Float.isNaN(maxScope)) {
			} else {
				logAxisBuilder.scope(Range.between(minScope, maxScope));
			}
			logAxisModel = logAxisBuilder.build();
			LinearAxisModel.Builder linearAxisBuilder = new LinearAxisModel.Builder(Range.between(minRange, maxRange)).maxUsed(maxUsed).minUsed(minUsed).
					minorTicksEnabled(minorTicksEnabled);
			if (Float.isNaN(minScope) || Float.isNaN(maxScope)) {
			} else {
				linearAxisBuilder.scope(Range.between(minScope, maxScope));
			}
			linearAxisModel = linearAxisBuilder.build();
		}
		return new SignalAxisModel(linearAxisModel, logAxisModel, logScale, "");
	}

	/**
	 * クエリトラックをセットする。
	 *
	 * @param queryTrack the query track
	 */
	public void setQueryTrack(IRegion queryTrack) {
		this.queryTrack = queryTrack;
	}

	abstract JPanel createUpperControlPanel();
	
	abstract void paintChart(Graphics2D g2d);
	
	abstract void paintSelection(Graphics2D g2d, Set<IBiologicalEntry> selectedEntries);

	protected void updatePlotPanel() {
		if (plotPanel != null) {
			// The canvas cache is cleared before the repaint so the chart is drawn with the
			// current axes.
			plotPanel.clearPlotCache();
			plotPanel.repaint();
		}
	}

	protected JToolBar createToolBar() {
		JToolBar toolBar = ToolBarFactory.createToolBar("segmentedTextured");
		toolBar.setFloatable(false);
		Insets insets = new Insets(0, 0, 0, 0);
		// Windows buttons get 2 px vertical and 4 px horizontal margins; other systems get none.
		if (SystemUtils.IS_OS_WINDOWS) {
			insets = new Insets(2, 4, 2, 4);
		}
		final JButton copyImageButton = new JButton(new CopyChartImageAction(this));
		// This client property is the macOS Aqua hint for the first button of a segmented group.
		copyImageButton.putClientProperty("JButton.segmentPosition", "first");
		copyImageButton.setHideActionText(true);
		copyImageButton.setMargin(insets);
		toolBar.add(copyImageButton);
		return toolBar;
	}

	protected JPanel getPlotPanel() {
		return plotPanel;
	}

	abstract void setAxisRanges();

	public void setHorizontalRange(Range<Float> range) {
		// The horizontal range is applied with scale 1; both range setters then refresh the
		// control panel's fields to show the new bounds.
		axisModelPair.applyRange(getHorizontalAxisModel(), range,1);
		controlPanel.refreshHorizontalFields();
	}

	protected void setVerticalRange(Range<Float> range, float rangeScale) {
		axisModelPair.applyRange(getVerticalAxisModel(), range, rangeScale);
		controlPanel.refreshVerticalFields();
	}
	
	abstract void showToolTip(Point point);

	/**
	 * Commits the candidate set and, only when a query track is set, makes it the manager's
	 * selected region before setting the selection, so the region model must already have been
	 * supplied through setSelectedEntries.
	 */
	final void applySelectionToRegion() {
		selectedEntrySet.clear();
		if (temporarySelectedEntrySet != null) {
			selectedEntrySet.addAll(temporarySelectedEntrySet);
		}
		Set<BiologicalEntrySelection> selections = new HashSet<BiologicalEntrySelection>();
		for (IBiologicalEntry entry : selectedEntrySet) {
			selections.add(new BiologicalEntrySelection(entry));
		}
		if (queryTrack != null) {
			SubioPlatform.getInstance().getRegionManager().setSelectedRegion(queryTrack);
			regionSelectionModel.setSelection(selections.toArray(new BiologicalEntrySelection[0]));
		}
	}

	/**
	 * Example with committed {a, b} and hit {b, c}: ADD gives {a, b, c}, REPLACE gives {b, c} and
	 * INVERT gives {a, c}; any other mode leaves the candidate set empty.
	 */
	private void applySelectionMode(SelectionMode selectionMode, Set<IBiologicalEntry> selectedEntries) {
		temporarySelectedEntrySet.clear();
		if (selectionMode == SelectionMode.ADD) {
			temporarySelectedEntrySet.addAll(selectedEntrySet);
			temporarySelectedEntrySet.addAll(selectedEntries);
		} else if (selectionMode == SelectionMode.REPLACE) {
			temporarySelectedEntrySet.addAll(selectedEntries);
		} else if (selectionMode == SelectionMode.INVERT) {
			temporarySelectedEntrySet.addAll(selectedEntrySet);
			for (IBiologicalEntry entry : selectedEntries) {
				if (temporarySelectedEntrySet.contains(entry)) {
					temporarySelectedEntrySet.remove(entry);
				} else {
					temporarySelectedEntrySet.add(entry);
				}
			}
		}
	}

	/**
	 * Selects entries at the specified point.
	 *
	 * @param point the specified point
	 * @param selectionMode add, replace or invert
	 */
	void selectAtPoint(Point point, SelectionMode selectionMode) {
		if (!isShowing()) {
			return;
		}
		if (point == null) {
			return;
		}
		// REPLACE empties the committed set right away, so a later ADD or INVERT starts from
		// nothing even if this gesture is never committed.
		if (selectionMode == SelectionMode.REPLACE) {
			selectedEntrySet.clear();
		}
		// Hit testing runs in canvas coordinates.
		Set<IBiologicalEntry> selectedEntries = getSelectedEntries(SwingUtilities.convertPoint(this, point, getPlotPanel()));
		applySelectionMode(selectionMode, selectedEntries);
	}
	
	abstract public Set<IBiologicalEntry> getSelectedEntries(Point point);

	/**
	 * Selects entries in the selection bounds.
	 *
	 * @param selectionMode add, replace or invert
	 */
	void selectInBounds(SelectionMode selectionMode) {
		if (!isShowing()) {
			return;
		}
		if (selectionMode == SelectionMode.REPLACE) {
			selectedEntrySet.clear();
		}
		// With no bounds, REPLACE has still emptied the committed set while the candidate set
		// keeps its old contents.
		if (selectionBounds != null) {
			Set<IBiologicalEntry> selectedEntries = getSelectedEntries(SwingUtilities.convertRectangle(this, selectionBounds, plotPanel));
			applySelectionMode(selectionMode, selectedEntries);
		}
	}
	
	abstract Set<IBiologicalEntry> getSelectedEntries(Rectangle selectionArea);

	@Override
	public void paint(Graphics g) {
		// The rectangle is drawn after the children so it lies over the plot; it is skipped on
		// hidden or non-selectable charts.
		super.paint(g);
		if (!isShowing()) {
			return;
		}
		if (!isSelectableChart()) {
			return;
		}
		if (selectionBounds != null) {
			final Graphics2D g2 = (Graphics2D) g;
			g2.setPaint(SELECTION_FILL_COLOR);
			g2.fill(selectionBounds);
			g2.setPaint(SELECTION_BORDER_COLOR);
			g2.draw(selectionBounds);
			// Resetting here means the rectangle shows for one paint only.
			selectionBounds = null;
		}
	}
	
	/**
	 * Keeps the model for applySelectionToRegion and loads its selection into both sets so they
	 * start equal.
	 */
	protected void setSelectedEntries(BiologicalEntrySelectionModel regionSelectionModel) {
		this.regionSelectionModel = regionSelectionModel;
		temporarySelectedEntrySet.clear();
		selectedEntrySet.clear();
		for (BiologicalEntrySelection selection : regionSelectionModel.getSelection()) {
			temporarySelectedEntrySet.add(selection.getEntry());
		}
		selectedEntrySet.addAll(temporarySelectedEntrySet);
		repaint();
	}

	void updateActiveEntry(BiologicalEntrySelectionModel regionSelectionModel) {
		BiologicalEntrySelection active = regionSelectionModel.getActive();
		// With no active selection, no entry is active.
		if (active == null) {
			activeEntry = null;
		} else {
			activeEntry = active.getEntry();
		}
		repaint();
	}
	
	abstract boolean isSelectableChart();

	/**
	 * Clears chart data.
	 */
	protected void clear() {
		// Clears both selection sets and the canvas cache but keeps the query track and the
		// selection model; clearResources also releases those.
		selectedEntrySet.clear();
		temporarySelectedEntrySet.clear();
		plotPanel.clearPlotCache();
	}

	/**
	 * Clears chart data and releases the query track and the selection model.
	 */
	protected void clearResources() {
		clear();
		queryTrack = null;
		regionSelectionModel = null;
	}

}
