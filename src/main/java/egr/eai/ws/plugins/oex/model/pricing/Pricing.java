/*
 * Mutable holder for one pricing condition line: its number, action, ConditionType, value, rate,
 * currency, text, price unit and quantity unit. Amounts and units are kept as the strings they
 * were given, with no parsing or validation. Instances are built either empty and filled through
 * setters, or through the full constructor.
 */
package egr.eai.ws.plugins.oex.model.pricing;

public class Pricing {

	private String action;
	private String condCurrency;
	/**
	 * A primitive int, so an instance made with the no-argument constructor reports condition
	 * number 0 until it is set.
	 */
	private int conditionNo;
	private String conditionText;
	/**
	 * Holds the reference it was given, so later changes to that ConditionType object show through
	 * this Pricing.
	 */
	private ConditionType conditionType;
	private String conditionValue;
	private String condtionRate;
	private String priceUnit;
	private String quantUnit;
	
	
	public Pricing() {
		super();
	}

	/**
	 * The parameter order differs from the field order: conditionNo first, then action,
	 * conditionType, value, rate, currency, text, priceUnit and quantUnit. Seven of these are
	 * Strings, so a swap is not caught by the compiler.
	 */
	public Pricing(int conditionNo, String action, ConditionType conditionType, 
			String conditionValue, String condtionRate, String condCurrency, 
			String conditionText, String priceUnit, String quantUnit) {
		super();
		this.conditionNo = conditionNo;
		this.action = action;
		this.conditionType = conditionType;
		this.conditionValue = conditionValue;
		this.condtionRate = condtionRate;
		this.condCurrency = condCurrency;
		this.conditionText = conditionText;
		this.priceUnit = priceUnit;
		this.quantUnit = quantUnit;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCondCurrency() {
		return condCurrency;
	}

	public void setCondCurrency(String condCurrency) {
		this.condCurrency = condCurrency;
	}

	public int getConditionNo() {
		return conditionNo;
	}

	public void setConditionNo(int conditionNo) {
		this.conditionNo = conditionNo;
	}

	public String getConditionText() {
		return conditionText;
	}

	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	public ConditionType getConditionType() {
		return conditionType;
	}

	public void setConditionType(ConditionType conditionType) {
		this.conditionType = conditionType;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getCondtionRate() {
		return condtionRate;
	}

	public void setCondtionRate(String condtionRate) {
		this.condtionRate = condtionRate;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getQuantUnit() {
		return quantUnit;
	}

	public void setQuantUnit(String quantUnit) {
		this.quantUnit = quantUnit;
	}
	
	
}
