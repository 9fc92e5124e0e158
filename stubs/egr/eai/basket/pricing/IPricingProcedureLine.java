/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import java.util.List;

public interface IPricingProcedureLine {
	int getCounter();

	List<String> getTags();

	IConditionType getConditionType();

	/** The level range the line's value is based on; null where it is based on the line before. */
	ReferenceRange getReferenceRange();
}
