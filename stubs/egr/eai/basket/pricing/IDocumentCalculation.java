/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import java.util.Currency;

public interface IDocumentCalculation extends ICalculation {
	Currency getDocumentCurrency();
}
