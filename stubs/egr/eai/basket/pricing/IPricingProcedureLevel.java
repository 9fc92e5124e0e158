/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import java.util.List;

public interface IPricingProcedureLevel {
	List<? extends IPricingProcedureLine> getLines();
}
