/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.List;

public interface IBasketViewItem {
	String getViewItemId();

	IBasketViewItem getParent();

	List<IBasketViewItem> getChildren();

	IBasketItem getBasketItem() throws InconsistentStateException;

	ItemType getItemType() throws InconsistentStateException;
}
