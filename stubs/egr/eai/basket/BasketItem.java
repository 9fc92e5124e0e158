/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.types.PMLText;
import egr.generic.LanguageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An item of a basket read from a basket file: a folder, a text or (as ArticleItem) an article. */
public class BasketItem implements IBasketItem {
	final Basket basket;
	final BItemId itemId;
	final ItemType itemType;
	final Map<String, String> label;
	BasketItem father;
	final List<IBasketItem> children = new ArrayList<>();

	BasketItem(Basket basket, BItemId itemId, ItemType itemType, Map<String, String> label) {
		this.basket = basket;
		this.itemId = itemId;
		this.itemType = itemType;
		this.label = label;
	}

	/** A copy of this item alone, without father and children, for another basket. */
	BasketItem copyTo(Basket target) {
		return itemType == ItemType.Folder || itemType == ItemType.BasketFolder
				? new FolderItem(target, itemId, itemType, label)
				: new BasketItem(target, itemId, itemType, label);
	}

	@Override
	public BItemId getItemId() {
		return itemId;
	}

	@Override
	public ItemType getItemType() {
		return itemType;
	}

	@Override
	public IBasket getBasket() {
		return basket;
	}

	@Override
	public IBasketItem getFather() {
		return father;
	}

	@Override
	public List<IBasketItem> getChildren() {
		return children;
	}

	@Override
	public PMLText getLabel(LanguageList languages) {
		String text = languages.pick(label);
		return text != null ? new PMLText(text) : null;
	}

	@Override
	public boolean isSetArticlePart() {
		return father != null && father.itemType == ItemType.SetArticle;
	}

	@Override
	public BItemId getSetArticleId() {
		return isSetArticlePart() ? father.itemId : null;
	}
}
