/*
 * Wraps an existing basket view configuration as a read-only one for the export view. Getters for
 * display mode, expansion flags, text items, merge mode, columns, sort spec, hidden discounts, set
 * article mode and description mode pass through to the wrapped config. Every setter, both
 * listener methods, and the view id, name, removability, editability and add-to-existing-projects
 * getters throw UnsupportedOperationException. The two article visibility flags come from the
 * document type instead of the wrapped config: non-offer articles report hidden for QUOTES and
 * non-order articles for ORDERS.
 */
package egr.eai.ws.plugins.oex;

import egr.eai.basket.ColumnId;
import egr.eai.basket.DescrType;
import egr.eai.basket.DisplayMode;
import egr.eai.basket.IBasketViewConfig;
import egr.eai.basket.IBasketViewConfigChangeListener;
import egr.eai.basket.IBasketViewSortSpec;
import egr.eai.basket.MergeMode;
import egr.eai.basket.SetArticleMode;
import egr.eai.basket.ViewId;
import egr.eai.exceptions.ArgumentException;
import egr.generic.Flags;

import java.util.List;
import java.util.Map;

public class OEXBasketViewConfig implements IBasketViewConfig {
	
	/**
	 * The wrapped config answers every pass-through getter; this class never changes it, so its
	 * later changes show through here.
	 */
	private final IBasketViewConfig viewConfig;
	/**
	 * When this is null, neither document type matches, so both visibility getters return true.
	 */
	private final DocumentType docType;
	
	public OEXBasketViewConfig(IBasketViewConfig viewConfig, DocumentType docType) {
		this.viewConfig = viewConfig;
		this.docType = docType;
	}

	
	/**
	 * This wrapper holds no view identity or naming, so any query for it throws.
	 */
	public ViewId getViewId() {
		throw new UnsupportedOperationException();
	}

	public void setViewName(String name) {
		throw new UnsupportedOperationException();
	}

	public String getViewName() {
		throw new UnsupportedOperationException();
	}

	public boolean isViewRemovable() {
		throw new UnsupportedOperationException();
	}

	public boolean isViewConfigEditable() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Every setter throws, so settings can only change on the wrapped config and then show through
	 * the getters.
	 */
	public void setDisplayMode(DisplayMode displMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DisplayMode getDisplayMode() {
		// The getters that pass through add no checks or defaults; whatever the wrapped config
		// returns or throws reaches the caller unchanged.
		return viewConfig.getDisplayMode();
	}

	public void setExpandGroups(boolean expand) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getExpandGroups() {
		return viewConfig.getExpandGroups();
	}

	public void setExpandPlanningFolders(boolean expand) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getExpandPlanningFolders() {
		return viewConfig.getExpandPlanningFolders();
	}

	public void setExpandBasketFolders(boolean expand) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getExpandBasketFolders() {
		return viewConfig.getExpandBasketFolders();
	}

	public void setExpandPartialPlannings(boolean expand) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getExpandPartialPlannings() {
		return viewConfig.getExpandPartialPlannings();
	}

	public void setExpandAggregates(boolean expand) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getExpandAggregates() {
		return viewConfig.getExpandAggregates();
	}

	public void setTextItemsVisible(boolean visible) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getTextItemsVisible() {
		return viewConfig.getTextItemsVisible();
	}

	public void setNonOfferArticlesVisible(boolean visible) {
		throw new UnsupportedOperationException();
	}

	/**
	 * QUOTES gives false and every other type gives true, whatever the wrapped config says; the
	 * wrapped value is never read.
	 */
	public boolean getNonOfferArticlesVisible() {
		// if alternative articles should *NOT* be exported with document type QUOTES
		// -> imitate non-offer-article-visible-property within basket-view-config
		return !DocumentType.QUOTES.equals(docType);
	}

	public void setNonOrderArticlesVisible(boolean visible) {
		throw new UnsupportedOperationException();
	}

	/**
	 * ORDERS gives false and every other type, DocumentType.from's fallback ORDERS included, gives
	 * true.
	 */
	public boolean getNonOrderArticlesVisible() {
		// if alternative articles should *NOT* be exported with document type ORDERS
		// -> imitate non-order-article-visible-property within basket-view-config
		return !DocumentType.ORDERS.equals(docType);
	}

	public void setMergeMode(MergeMode mergeMode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public MergeMode getMergeMode() {
		return viewConfig.getMergeMode();
	}

	public void setColumnVisible(ColumnId colId, boolean visible) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isColumnVisible(ColumnId colId) throws ArgumentException {
		// An ArgumentException from the wrapped config reaches the caller unchanged.
		return viewConfig.isColumnVisible(colId);
	}

	@Override
	public List<ColumnId> getVisibleColumns() {
		return viewConfig.getVisibleColumns();
	}

	public void moveColumnBefore(ColumnId colId, ColumnId beforeId) {
		throw new UnsupportedOperationException();
	}

	public void setAutoColumnWidth(boolean auto) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAutoColumnWidth() {
		return viewConfig.isAutoColumnWidth();
	}

	public void setColumnWidth(ColumnId colId, int width) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getColumnWidth(ColumnId colId) throws ArgumentException {
		return viewConfig.getColumnWidth(colId);
	}

	@Override
	public Map<ColumnId, Integer> getColumnWidths() {
		return viewConfig.getColumnWidths();
	}

	@Override
	public IBasketViewSortSpec getSortSpec() {
		return viewConfig.getSortSpec();
	}

	/**
	 * Registration throws, so no one can listen for changes through this config.
	 */
	public void addChangeListener(IBasketViewConfigChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	public void removeChangeListener(IBasketViewConfigChangeListener listener) {
		throw new UnsupportedOperationException();
	}

	public void setHiddenDiscounts(boolean enabled) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getHiddenDiscounts() {
		return viewConfig.getHiddenDiscounts();
	}

	public void setSetArticleMode(SetArticleMode mode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SetArticleMode getSetArticleMode() {
		return viewConfig.getSetArticleMode();
	}

	public void setAddToExistingProjects(boolean addToExProj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike most getters, this one throws instead of delegating, so callers must not query it on
	 * this config.
	 */
	public boolean getAddToExistingProjects() {
		throw new UnsupportedOperationException();
	}

	public void setArticleDescriptionMode(Flags<DescrType> mode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Flags<DescrType> getArticleDescriptionMode() {
		// The flags come straight from the wrapped config, so the export view describes articles
		// the same way as the standard view.
		return viewConfig.getArticleDescriptionMode();
	}

}
