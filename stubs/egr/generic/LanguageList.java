/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Languages in order of preference. */
public class LanguageList extends ArrayList<String> {
	public LanguageList(List<String> languages) {
		super(languages);
	}

	/** The text of the first listed language that has one, else any text. */
	public String pick(Map<String, String> texts) {
		if (texts == null || texts.isEmpty()) {
			return null;
		}
		for (String lang : this) {
			if (texts.containsKey(lang)) {
				return texts.get(lang);
			}
		}
		return texts.values().iterator().next();
	}
}
