/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.generic.Flags;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The basket's standard view: a tree of every item, every column shown at its default width. */
public class StandardViewConfig implements IBasketViewConfig {
	private final Map<ColumnId, Integer> columnWidths = new LinkedHashMap<>();

	public StandardViewConfig() {
		for (ColumnId col : ColumnId.values()) {
			columnWidths.put(col, 100);
		}
	}

	public DisplayMode getDisplayMode() {
		return DisplayMode.Tree;
	}

	public boolean getExpandGroups() {
		return true;
	}

	public boolean getExpandPlanningFolders() {
		return true;
	}

	public boolean getExpandBasketFolders() {
		return true;
	}

	public boolean getExpandPartialPlannings() {
		return true;
	}

	public boolean getExpandAggregates() {
		return true;
	}

	public boolean getTextItemsVisible() {
		return true;
	}

	public boolean getNonOfferArticlesVisible() {
		return true;
	}

	public boolean getNonOrderArticlesVisible() {
		return true;
	}

	public MergeMode getMergeMode() {
		return MergeMode.None;
	}

	public boolean isColumnVisible(ColumnId colId) {
		return columnWidths.containsKey(colId);
	}

	public List<ColumnId> getVisibleColumns() {
		return List.copyOf(columnWidths.keySet());
	}

	public boolean isAutoColumnWidth() {
		return false;
	}

	public int getColumnWidth(ColumnId colId) {
		return columnWidths.get(colId);
	}

	public Map<ColumnId, Integer> getColumnWidths() {
		return columnWidths;
	}

	public IBasketViewSortSpec getSortSpec() {
		return null; // unsorted: basket order
	}

	public boolean getHiddenDiscounts() {
		return false;
	}

	public SetArticleMode getSetArticleMode() {
		return SetArticleMode.Expanded;
	}

	public Flags<DescrType> getArticleDescriptionMode() {
		Flags<DescrType> mode = Flags.empty();
		mode.set(DescrType.Short, true);
		return mode;
	}
}
