/*
 * Wraps an existing calculation line so that it can be shown with a different set of line data,
 * while its position, navigation and money figures still come from the original line. Every method
 * is a single call on one of the two held objects. The class keeps no state of its own, so each
 * result reflects whatever those objects return at call time.
 */
package egr.eai.ws.plugins.oex.calc;

import egr.eai.basket.pricing.ICalculation;
import egr.eai.basket.pricing.ICalculationLine;
import egr.eai.basket.pricing.ICalculationLineData;
import egr.eai.basket.pricing.IPricingProcedureLine;
import egr.eai.basket.pricing.LineKey;
import egr.eai.basket.pricing.ValidationException;
import egr.eai.types.Money;
import egr.eai.types.Quantity;
import egr.eai.types.Value;
import egr.generic.LanguageList;

import java.util.List;

/**
 * This class represents a {@link ICalculationLine}.
 * Amount, description and value are taken from the given line data;
 * everything else is delegated to the wrapped line.
 */
public class CalculationLine implements ICalculationLine {
	
	private final ICalculationLine line;
	private final ICalculationLineData data;

	/**
	 * Neither argument is checked here, so a null only fails when a method that uses that object
	 * is called.
	 */
	public CalculationLine(ICalculationLine line, ICalculationLineData data) {
		this.line = line;
		this.data = data;
	}
	
	/** {@inheritDoc} */
	public Value getAmount() {
		// Amount and value come from the data object, so they need not match the base, incoming or
		// outgoing values of the wrapped line.
		return data.getAmount();
	}

	/** {@inheritDoc} */
	public Money getBaseValue() {
		return line.getBaseValue();
	}

	/** {@inheritDoc} */
	public ICalculation getCalculation() {
		return line.getCalculation();
	}

	/** {@inheritDoc} */
	public int getCounter() {
		return line.getCounter();
	}

	/** {@inheritDoc} */
	public String getDescription(LanguageList lang) {
		return data.getDescription(lang);
	}

	/** {@inheritDoc} */
	public List<? extends ICalculationLineData> getDetailedData() {
		// This returns the wrapped line's own breakdown, not one built from the data, so a wrapper
		// made for one entry still reports the full list.
		return line.getDetailedData();
	}

	/** {@inheritDoc} */
	public Money getIncomingValue() {
		return line.getIncomingValue();
	}

	/** {@inheritDoc} */
	public int getLevel() {
		return line.getLevel();
	}

	/** {@inheritDoc} */
	public LineKey getLineKey() {
		return line.getLineKey();
	}

	/** {@inheritDoc} */
	public ICalculationLine getNextLine() throws IllegalStateException {
		// Any IllegalStateException from the wrapped line passes through unchanged, and the line
		// returned is the original neighbour, not a wrapper.
		return line.getNextLine();
	}

	/** {@inheritDoc} */
	public Money getOutgoingValue() {
		return line.getOutgoingValue();
	}

	/** {@inheritDoc} */
	public ICalculationLine getParentLine() throws IllegalStateException {
		return line.getParentLine();
	}

	/** {@inheritDoc} */
	public ICalculationLine getPreviousLine() throws IllegalStateException {
		return line.getPreviousLine();
	}

	/** {@inheritDoc} */
	public IPricingProcedureLine getPricingProcedureLine() {
		return line.getPricingProcedureLine();
	}

	/** {@inheritDoc} */
	public Quantity getQuantityRelation() {
		return line.getQuantityRelation();
	}

	/** {@inheritDoc} */
	public Money getReferenceValue() {
		return line.getReferenceValue();
	}

	/** {@inheritDoc} */
	public ValidationException getValidationException() {
		return line.getValidationException();
	}

	/** {@inheritDoc} */
	public Money getValue() {
		// This can differ from getOutgoingValue, which still reads the wrapped line.
		return data.getValue();
	}
}
