/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.exceptions.ArgumentException;
import egr.generic.Flags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A view of a basket built from a view config. Alternative (inactive) articles in the basket's
 * scheme are hidden, with their sub-items, where the config hides non-order or non-offer articles.
 */
public class BasketView implements IBasketView {
	private final Basket basket;
	private final ViewId viewId;
	private final IBasketViewConfig config;

	BasketView(Basket basket, ViewId viewId, IBasketViewConfig config) {
		this.basket = basket;
		this.viewId = viewId;
		this.config = config;
	}

	@Override
	public ViewId getViewId() {
		return viewId;
	}

	@Override
	public List<IBasketViewItem> getRootItems() {
		return viewItems(basket.roots, null);
	}

	private List<IBasketViewItem> viewItems(List<IBasketItem> items, Item parent) {
		List<IBasketViewItem> list = new ArrayList<>();
		for (IBasketItem item : items) {
			boolean alternative = item instanceof ArticleItem article && article.inactiveState.isInactivePosition(basket.ppName);
			if (alternative && !(config.getNonOrderArticlesVisible() && config.getNonOfferArticlesVisible())) {
				continue;
			}
			Item viewItem = new Item(item, parent, new ArrayList<>());
			viewItem.children.addAll(viewItems(item.getChildren(), viewItem));
			list.add(viewItem);
		}
		return list;
	}

	private static final class Item implements IBasketViewItem {
		private final IBasketItem item;
		private final Item parent;
		private final List<IBasketViewItem> children;

		private Item(IBasketItem item, Item parent, List<IBasketViewItem> children) {
			this.item = item;
			this.parent = parent;
			this.children = children;
		}

		public String getViewItemId() {
			return item.getItemId().getId();
		}

		public IBasketViewItem getParent() {
			return parent;
		}

		public List<IBasketViewItem> getChildren() {
			return children;
		}

		public IBasketItem getBasketItem() {
			return item;
		}

		public ItemType getItemType() {
			return item.getItemType();
		}
	}

	public DisplayMode getDisplayMode() {
		return config.getDisplayMode();
	}

	public boolean getExpandGroups() {
		return config.getExpandGroups();
	}

	public boolean getExpandPlanningFolders() {
		return config.getExpandPlanningFolders();
	}

	public boolean getExpandBasketFolders() {
		return config.getExpandBasketFolders();
	}

	public boolean getExpandPartialPlannings() {
		return config.getExpandPartialPlannings();
	}

	public boolean getExpandAggregates() {
		return config.getExpandAggregates();
	}

	public boolean getTextItemsVisible() {
		return config.getTextItemsVisible();
	}

	public boolean getNonOfferArticlesVisible() {
		return config.getNonOfferArticlesVisible();
	}

	public boolean getNonOrderArticlesVisible() {
		return config.getNonOrderArticlesVisible();
	}

	public MergeMode getMergeMode() {
		return config.getMergeMode();
	}

	public boolean isColumnVisible(ColumnId colId) throws ArgumentException {
		return config.isColumnVisible(colId);
	}

	public List<ColumnId> getVisibleColumns() {
		return config.getVisibleColumns();
	}

	public boolean isAutoColumnWidth() {
		return config.isAutoColumnWidth();
	}

	public int getColumnWidth(ColumnId colId) throws ArgumentException {
		return config.getColumnWidth(colId);
	}

	public Map<ColumnId, Integer> getColumnWidths() {
		return config.getColumnWidths();
	}

	public IBasketViewSortSpec getSortSpec() {
		return config.getSortSpec();
	}

	public boolean getHiddenDiscounts() {
		return config.getHiddenDiscounts();
	}

	public SetArticleMode getSetArticleMode() {
		return config.getSetArticleMode();
	}

	public Flags<DescrType> getArticleDescriptionMode() {
		return config.getArticleDescriptionMode();
	}
}
