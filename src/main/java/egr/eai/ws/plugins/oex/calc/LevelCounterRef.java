package egr.eai.ws.plugins.oex.calc;

/*
 * This extends LevelCounter with a reference number to be referenced by other values.
 */
public class LevelCounterRef extends LevelCounter {

	/**
	 * The number of the pricing condition written for this level and counter.
	 */
	public final int condNo;
	
	public LevelCounterRef() {
		super(0, 0);
		condNo = 0;
	}
	
	public LevelCounterRef(int condNo, int level, int counter) {
		super(level, counter);
		this.condNo = condNo;
	}
	
}
