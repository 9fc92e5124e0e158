/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.tax;

import java.util.Collection;

public interface ITaxType {
	Collection<? extends ITaxCategory> getTaxCategories();
}
