/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.exceptions.ArgumentException;
import egr.generic.Flags;

import java.util.List;
import java.util.Map;

public interface IBasketViewConfig {
	DisplayMode getDisplayMode();

	boolean getExpandGroups();

	boolean getExpandPlanningFolders();

	boolean getExpandBasketFolders();

	boolean getExpandPartialPlannings();

	boolean getExpandAggregates();

	boolean getTextItemsVisible();

	boolean getNonOfferArticlesVisible();

	boolean getNonOrderArticlesVisible();

	MergeMode getMergeMode();

	boolean isColumnVisible(ColumnId colId) throws ArgumentException;

	List<ColumnId> getVisibleColumns();

	boolean isAutoColumnWidth();

	int getColumnWidth(ColumnId colId) throws ArgumentException;

	Map<ColumnId, Integer> getColumnWidths();

	IBasketViewSortSpec getSortSpec();

	boolean getHiddenDiscounts();

	SetArticleMode getSetArticleMode();

	Flags<DescrType> getArticleDescriptionMode();
}
