/*
 * Extends ExportUtils with text helpers for OEX output. It offers printf-style formatting whose
 * result is XML-escaped, decimal formatting with ICU under a fixed locale, and splitting of text
 * into lines no longer than a given length, breaking at whitespace.
 */
package egr.eai.ws.plugins.oex.utils;

import com.ibm.icu.number.Notation;
import com.ibm.icu.number.NumberFormatter;
import com.ibm.icu.number.Precision;

import egr.eai.ws.plugins.commons.exports.ExportHelper;
import egr.eai.ws.plugins.commons.exports.utils.ExportUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class OEXUtils extends ExportUtils {

	/**
	 * A fixed en-US locale makes formatted decimals always use '.' with no grouping, whatever the
	 * JVM's default locale.
	 */
	private static final Locale EN_US = Locale.of("en", "US");
	
	public OEXUtils(ExportHelper helper) {
		super(helper);
	}

	/**
	 * A blank format gives null. If String.format throws, the escaped raw format is returned
	 * instead. For example, "%s-%s" with only one argument throws MissingFormatArgumentException,
	 * and the result is the escaped "%s-%s".
	 */
	public String format(String format, Collection<String> args) {
		if(StringUtils.isBlank(format))
			return null;
		
		try {
			return escapeXml(String.format(format, args.toArray()));
		} catch(RuntimeException ex) {
			return escapeXml(format);
		}
	}
	
	public String format(String format, String... args) {
		return format(format, Arrays.asList(args));
	}
	
	/**
	 * Formats with a minimum and maximum number of fraction digits and grouping off. For example,
	 * 1234.5 with (2,3) gives "1234.50", and 1.23456 with (0,2) gives "1.23".
	 */
	public static String formatNumber(BigDecimal number, int minDecimal, int maxDecimal) {
		if(number == null)
			return null;
		
		return NumberFormatter
				   .with()
				   .notation(Notation.simple())
				   .precision(Precision.minMaxFraction(minDecimal, maxDecimal))
				   .grouping(NumberFormatter.GroupingStrategy.OFF)
				   .locale(EN_US)
				   .format(number)
				   .toString();
	}
	
	public List<String> splitTextLines(String text, int lineLength) {
		
		if(StringUtils.isBlank(text))
			return new ArrayList<>();
		
		// "\n\r" and "\r\n" are turned into "\n" first, then any lone "\r", so each line break
		// splits exactly once. String.split drops trailing empty strings, so "a\r\nb\r" gives
		// ["a","b"].
		List<String> lines = Arrays.asList(
				text.replaceAll("(\n\r)|(\r\n)", "\n")
				.replaceAll("\r", "\n").split("\n"));
		
		// A lineLength of zero or less disables wrapping and returns the fixed-size list from
		// Arrays.asList as it is.
		if(lines.isEmpty() || lineLength <= 0)
			return lines;
		
		List<String> newLines = new ArrayList<>();
		
		for(String line : lines) {
			
			if(line.length() <= lineLength) {
				newLines.add(line);
				continue;
			}
			
			while(line.length() > lineLength) {
				String linePart = line.substring(0, lineLength);
				// Breaks at the last space or tab within the first lineLength characters. That
				// whitespace character begins the next piece, and a break found at index 0 or not
				// at all falls back to a hard cut. For example, "hello world foo" with length 8
				// gives "hello", " world" and " foo".
				int pos = Math.max(linePart.lastIndexOf(" "), linePart.lastIndexOf("\t"));
				
				if(pos <= 0)
					pos = lineLength;
				
				newLines.add(line.substring(0, pos));
				line = line.substring(pos);
			}
			
			newLines.add(line);
		}
		
		return newLines;
	}

}
