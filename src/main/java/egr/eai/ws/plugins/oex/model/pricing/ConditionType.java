/*
 * Plain mutable holder for the strings that describe a pricing condition type: type, condition
 * area, reference, tax code, typeDis, typeSur and sign. Telescoping constructors leave the fields
 * they don't take as null.
 */
package egr.eai.ws.plugins.oex.model.pricing;

public class ConditionType {

	private String condArea;
	private String condRef;
	private String taxCode;
	private String type;
	private String typeDis;
	private String typeSur;
	private String condSign;
	
	public ConditionType() {
		super();
	}

	/**
	 * The arguments are type first, then condArea, which is the reverse of the field order.
	 * condRef, taxCode, typeDis, typeSur and condSign stay null.
	 */
	public ConditionType(String type, String condArea) {
		this(type, condArea, null, null);
	}
	
	public ConditionType(String type, String condArea, String condRef, String taxCode) {
		this(type, condArea, condRef, taxCode, null, null, null);
	}

	/**
	 * Both shorter constructors delegate here, so every field is assigned in this one place.
	 * Swapping two adjacent String arguments compiles silently, so callers must keep this order.
	 */
	public ConditionType(String type, String condArea, String condRef, String taxCode,
			String typeDis, String typeSur, String condSign) {
		super();
		this.type = type;
		this.condArea = condArea;
		this.condRef = condRef;
		this.taxCode = taxCode;
		this.typeDis = typeDis;
		this.typeSur = typeSur;
		this.condSign = condSign;
	}

	public String getCondArea() {
		return condArea;
	}

	public void setCondArea(String condArea) {
		this.condArea = condArea;
	}

	public String getCondRef() {
		return condRef;
	}

	public void setCondRef(String condRef) {
		this.condRef = condRef;
	}

	public String getCondSign() {
		return condSign;
	}

	public void setCondSign(String condSign) {
		this.condSign = condSign;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeDis() {
		return typeDis;
	}
	public void setTypeDis(String typeDis) {
		this.typeDis = typeDis;
	}
	public String getTypeSur() {
		return typeSur;
	}
	public void setTypeSur(String typeSur) {
		this.typeSur = typeSur;
	}
	
	
}
