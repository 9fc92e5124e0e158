/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Languages in order of preference. */
public class LanguageList extends ArrayList<String> {
	private final boolean fallback;

	public LanguageList(List<String> languages) {
		this(languages, true);
	}

	/** Without fallback, a text of a language outside the list is not picked. */
	public LanguageList(List<String> languages, boolean fallback) {
		super(languages);
		this.fallback = fallback;
	}

	/** The text of the first listed language that has one, else any text; without fallback only a language-neutral ("*") one. */
	public String pick(Map<String, String> texts) {
		if (texts == null || texts.isEmpty()) {
			return null;
		}
		for (String lang : this) {
			if (texts.containsKey(lang)) {
				return texts.get(lang);
			}
		}
		return fallback ? texts.values().iterator().next() : texts.get("*");
	}
}
