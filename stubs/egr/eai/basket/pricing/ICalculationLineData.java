/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import egr.eai.types.Money;
import egr.eai.types.Value;
import egr.generic.LanguageList;

public interface ICalculationLineData {
	Value getAmount();

	String getDescription(LanguageList lang);

	Money getValue();
}
