/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import egr.eai.basket.InconsistentStateException;
import egr.epr.ieee754.Decimal64;

import java.util.Iterator;
import java.util.List;

public interface ICalculation {
	IPricingProcedure getPricingProcedure();

	Iterator<? extends ICalculationLine> getLineIterator() throws InconsistentStateException;

	ICalculationLine getLineByTag(String tag) throws InconsistentStateException;

	List<? extends ICalculationLine> getLinesByTag(String tag) throws InconsistentStateException;

	/** The quantity the calculation is for; null for a document. */
	Decimal64 getQuantity();
}
