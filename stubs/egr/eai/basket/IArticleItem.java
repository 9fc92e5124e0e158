/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.exceptions.DataProcessingException;
import egr.eai.exceptions.DatabaseException;
import egr.eai.types.Money;
import egr.epr.ieee754.Decimal64;
import egr.generic.LanguageList;

public interface IArticleItem extends IBasketItem {
	String getArticleNumber();

	String getManufacturerId();

	String getManufacturerName(LanguageList languages);

	Decimal64 getQuantity() throws InconsistentStateException;

	InactivePositionState getInactivePositionState() throws InconsistentStateException;

	/** Unit purchase price. */
	Money getPurchasePrice() throws InconsistentStateException, DataProcessingException, DatabaseException;

	/** Unit sales price. */
	Money getSalesPrice() throws InconsistentStateException, DataProcessingException, DatabaseException;
}
