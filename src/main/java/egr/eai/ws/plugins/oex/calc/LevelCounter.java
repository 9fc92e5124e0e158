package egr.eai.ws.plugins.oex.calc;

/*
 * This uses a level and a counter to define from where the line references another one.
 */
public class LevelCounter {

	/**
	 * The pricing procedure level and counter of a line; defaults to 0 and 0.
	 */
	public final int level;
	public final int counter;
	
	public LevelCounter() {
		level = 0;
		counter = 0;
	}
	
	public LevelCounter(int level, int counter) {
		this.level = level;
		this.counter = counter;
	}
	
}
