/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.types.Money;
import egr.epr.ieee754.Decimal64;
import egr.generic.LanguageList;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** An article (or set article) with the prices, quantity and adjustments of the basket file. */
public class ArticleItem extends BasketItem implements IArticleItem {
	/** A discount (negative) or surcharge (positive): a percentage, or else an amount for the item. */
	public record Adjustment(BigDecimal percent, BigDecimal amount, String text) {
	}

	public final String articleNumber;
	public final String manufacturerId;
	final Map<String, String> manufacturerName;
	public final BigDecimal quantity;
	public final BigDecimal purchasePrice;
	public final BigDecimal salesPrice;
	public final List<Adjustment> purchaseAdjustments;
	public final List<Adjustment> salesAdjustments;
	public final String taxCategory;
	final InactivePositionState inactiveState;
	/** Absolute path of the article's image file, or null. */
	public final Path image;

	ArticleItem(Basket basket, BItemId itemId, ItemType itemType, Map<String, String> label, String articleNumber,
			String manufacturerId, Map<String, String> manufacturerName, BigDecimal quantity, BigDecimal purchasePrice,
			BigDecimal salesPrice, List<Adjustment> purchaseAdjustments, List<Adjustment> salesAdjustments,
			String taxCategory, InactivePositionState inactiveState, Path image) {
		super(basket, itemId, itemType, label);
		this.articleNumber = articleNumber;
		this.manufacturerId = manufacturerId;
		this.manufacturerName = manufacturerName;
		this.quantity = quantity;
		this.purchasePrice = purchasePrice;
		this.salesPrice = salesPrice;
		this.purchaseAdjustments = purchaseAdjustments;
		this.salesAdjustments = salesAdjustments;
		this.taxCategory = taxCategory;
		this.inactiveState = inactiveState;
		this.image = image;
	}

	@Override
	ArticleItem copyTo(Basket target) {
		return new ArticleItem(target, itemId, itemType, label, articleNumber, manufacturerId, manufacturerName, quantity,
				purchasePrice, salesPrice, purchaseAdjustments, salesAdjustments, taxCategory, inactiveState, image);
	}

	@Override
	public String getArticleNumber() {
		return articleNumber;
	}

	@Override
	public String getManufacturerId() {
		return manufacturerId;
	}

	@Override
	public String getManufacturerName(LanguageList languages) {
		return languages.pick(manufacturerName);
	}

	@Override
	public Decimal64 getQuantity() {
		return quantity != null ? new Decimal64(quantity) : null;
	}

	@Override
	public InactivePositionState getInactivePositionState() {
		return inactiveState;
	}

	@Override
	public Money getPurchasePrice() {
		return purchasePrice != null ? new Money(purchasePrice, basket.currency) : null;
	}

	@Override
	public Money getSalesPrice() {
		return salesPrice != null ? new Money(salesPrice, basket.currency) : null;
	}
}
