/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.types.PMLText;
import egr.generic.LanguageList;

import java.util.List;

public interface IBasketItem {
	BItemId getItemId();

	ItemType getItemType();

	IBasket getBasket();

	IBasketItem getFather();

	List<IBasketItem> getChildren();

	PMLText getLabel(LanguageList languages);

	boolean isSetArticlePart();

	/** The id of the set article this item is a part of; null for an item that is no part. */
	BItemId getSetArticleId() throws InconsistentStateException;
}
