/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.tax;

import egr.epr.ieee754.Decimal64;

public interface ITaxCategory {
	String getId();

	Decimal64 getRate();
}
