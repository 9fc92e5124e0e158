/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

import egr.eai.basket.tax.ITaxConfiguration;
import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.OperationNotSupportedException;

public interface IBasketConfig {
	void addView(ViewId viewId, String name, IBasketViewConfig config) throws ArgumentException, OperationNotSupportedException;

	ITaxConfiguration getTaxConfiguration();
}
