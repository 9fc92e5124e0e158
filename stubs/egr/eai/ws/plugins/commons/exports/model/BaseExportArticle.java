/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.model;

import egr.eai.basket.ArticleItem;
import egr.eai.basket.Basket;
import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketViewItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.pricing.Calculation;
import egr.eai.basket.pricing.ICalculation;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.types.PMLText;
import egr.eai.ws.plugins.commons.exports.ExportHelper;
import egr.epr.ieee754.Decimal64;
import egr.generic.DispRef;
import egr.generic.LanguageList;

import java.math.BigDecimal;

/** One item of an export's view, read from its basket item. */
public class BaseExportArticle {
	protected final IBasketViewItem viewItem;
	protected final IBasketViewItem parentViewItem;
	protected final IBasketItem basketItem;
	/** Article, SetArticle, Folder or Text. */
	protected final String itemType;
	protected final ExportHelper helper;

	/** Without a parent view item given, the view item's own parent is taken. */
	public BaseExportArticle(IBasketViewItem parentViewItem, IBasketViewItem viewItem, ExportHelper helper, boolean isSubTotal)
			throws InconsistentStateException, FeatureNotEnabledException {
		this.viewItem = viewItem;
		this.parentViewItem = parentViewItem != null ? parentViewItem : viewItem.getParent();
		this.basketItem = viewItem.getBasketItem();
		this.helper = helper;
		this.itemType = switch (basketItem.getItemType()) {
			case AddText -> "Text";
			case Folder, BasketFolder -> "Folder";
			default -> basketItem.getItemType().name();
		};
	}

	/** The item's calculation in the export's scheme; null for an item that is no article. */
	protected DispRef<? extends ICalculation> initItemCalculation() {
		if (basketItem instanceof ArticleItem article) {
			return new DispRef<>(Calculation.ofItem(article, (Basket) article.getBasket()));
		}
		return null;
	}

	public String getId() {
		return basketItem.getItemId().getId();
	}

	public String getViewId() {
		return viewItem.getViewItemId();
	}

	public String getParentViewId() {
		return parentViewItem != null ? parentViewItem.getViewItemId() : null;
	}

	public String getItemType() {
		return itemType;
	}

	public boolean getIsMainArticle() {
		return !basketItem.isSetArticlePart();
	}

	/** Texts of languages outside the list are left out where the helper ignores fallback texts. */
	public String getText() {
		PMLText text = basketItem.getLabel(new LanguageList(helper.productDataLanguages, !helper.ignoreFallbackTexts()));
		return text != null ? text.toPlainString() : null;
	}

	public String getArticleNumber() {
		return basketItem instanceof IArticleItem article ? article.getArticleNumber() : null;
	}

	public String getManufacturerId() {
		return basketItem instanceof IArticleItem article ? article.getManufacturerId() : null;
	}

	public String getManufacturerName() {
		return basketItem instanceof IArticleItem article ? article.getManufacturerName(helper.productDataLanguages) : null;
	}

	public BigDecimal getQuantity() throws InconsistentStateException {
		Decimal64 quantity = basketItem instanceof IArticleItem article ? article.getQuantity() : null;
		return quantity != null ? quantity.bigDecimalValue() : null;
	}

	/** The item's image as a URI, or null. */
	public String getImage() {
		return helper.getImageUtil().getImage(basketItem);
	}
}
