/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

import egr.eai.types.Money;
import egr.eai.types.Quantity;

import java.util.List;

public interface ICalculationLine extends ICalculationLineData {
	LineKey getLineKey();

	/** The value the line is computed from: that of the level its reference range names, else the line before. */
	Money getBaseValue();

	Money getReferenceValue();

	/** The running total before the line. */
	Money getIncomingValue();

	/** The running total after the line. */
	Money getOutgoingValue();

	ICalculationLine getNextLine() throws IllegalStateException;

	ICalculationLine getPreviousLine() throws IllegalStateException;

	ICalculationLine getParentLine() throws IllegalStateException;

	Quantity getQuantityRelation();

	ValidationException getValidationException();

	ICalculation getCalculation();

	int getLevel();

	int getCounter();

	IPricingProcedureLine getPricingProcedureLine();

	List<? extends ICalculationLineData> getDetailedData();
}
