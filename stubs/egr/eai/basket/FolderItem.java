/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import java.util.Map;

public class FolderItem extends BasketItem implements IFolderItem {
	FolderItem(Basket basket, BItemId itemId, ItemType itemType, Map<String, String> label) {
		super(basket, itemId, itemType, label);
	}
}
