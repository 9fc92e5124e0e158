/*
 * For OEX version 3.1 with attachOBX on, serialises each eligible main article into OBX XML
 * through the basket's copy mechanism, leaving out price data. It then removes the quantity,
 * docCalculationChanges and customDescription elements with dom4j and wraps the text as a
 * Reference keyed by the article id. A conversion failure is reported and drops that article. A
 * failure while post-processing the XML keeps the unmodified OBX instead.
 */
package egr.eai.ws.plugins.oex.utils;

import egr.eai.basket.BItemId;
import egr.eai.basket.BasketCopyOptions;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.OperationMode;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.ws.plugins.commons.exports.ExportPlugin;
import egr.eai.ws.plugins.oex.OEXHelper;
import egr.eai.ws.plugins.oex.OEXVersion;
import egr.eai.ws.plugins.oex.model.OEXArticle;
import egr.eai.ws.plugins.oex.model.Reference;
import egr.eai.ws.plugins.oex.model.ReferenceType;
import egr.generic.Flags;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class OBXTransformer {
	
	private OBXTransformer() {
	}

	public static Map<String, Reference> getOBXArticleReferences(List<OEXArticle> oexArticles, OEXHelper helper) {
		// Compares OEXVersion.V3_1 with the string form of helper.version. Any other version, or
		// attachOBX off, gives an immutable empty map.
		if(!helper.config.attachOBX || !OEXVersion.V3_1.equals(helper.version.toString()))
			return Collections.emptyMap();
		
		// Null entries, from ineligible or failed articles, are filtered out before toMap. toMap
		// throws IllegalStateException on a duplicate article id, and that exception is not caught
		// in this method.
		return oexArticles.stream().map(article -> getOBXArticleReference(article, helper))
			.filter(ref -> ref != null)
			.collect(Collectors.toMap(ref -> ref.getKey(), ref -> ref.getValue()));
	}
	
	private static Map.Entry<String, Reference> getOBXArticleReference(OEXArticle article, OEXHelper helper) {
		String type = article.getItemType();
		
		boolean isValidType = "Article".equals(type) || "Aggregate".equals(type) || "PartialPlanning".equals(type) ||
			"UserArticle".equals(type);
		
		// Only main articles of type Article, Aggregate, PartialPlanning or UserArticle qualify.
		// Anything else returns null silently, with no error report.
		if(!article.getIsMainArticle() || !isValidType)
			return null;
		
		try {
			String basketItemId = article.getId();
			
			List<BItemId> itemIds = Collections.singletonList(
					BItemId.fromString(basketItemId));
			
			// The operation mode is built explicitly with MainArticles and SubPositions both set
			// to false. prepareForCutOrCopy then returns the item tree that copy writes out.
			Flags<OperationMode> opMode = Flags.empty();
			opMode.set(OperationMode.MainArticles, false);
			opMode.set(OperationMode.SubPositions, false);
			Map<BItemId, List<BItemId>> treeMap = helper.basket.prepareForCutOrCopy(
					itemIds, opMode, true);
			
			String obxItem;
			
			try(StringWriter writer = new StringWriter()) {
				BasketCopyOptions options = new BasketCopyOptions();
				options.setOmitPriceData(true);
				helper.basket.copy(treeMap, options, writer);
				obxItem = writer.toString();
			}
			
			// Empty copy output is treated as nothing to attach, and no error is reported.
			if(obxItem == null || obxItem.isEmpty())
				return null;
			
			obxItem = updateCalculationNodes(obxItem);
			
			Reference obxReference = new Reference(new ReferenceType("application/obx", "XML"), 
					obxItem, "OBX");
			
			return new AbstractMap.SimpleEntry<>(basketItemId, obxReference);
		} catch(RuntimeException | InconsistentStateException | UnknownItemIdException | 
				ArgumentException | FeatureNotEnabledException | IOException ex) {
			
			helper.supErrHandler.err("item-obx-error", "item", ex, 
					"Failed to convert item to OBX!");
			
			return null;
		}
	}
	
	// Strips quantity, calculation change and custom description nodes from the OBX
	private static String updateCalculationNodes(String obxItem) {
		// Returns null on empty input, although the only caller has already rejected empty OBX
		// text.
		if(obxItem == null || obxItem.isEmpty())
			return null;
		
		try {
			
			SAXReader saxReader = new SAXReader();
			// External general and parameter entities are switched off so that parsing cannot pull
			// in external content referenced by the OBX. Whitespace text is kept and validation is
			// off, so the rest of the document comes back out unchanged.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setStripWhitespaceText(false);
			saxReader.setValidation(false);
			Document document;
			
			try(StringReader reader = new StringReader(obxItem)) {
				document = saxReader.read(reader);
			}
			
			// The // steps match the elements at any depth, and detach removes each one with its
			// whole subtree. When nothing matches, the original string is returned, so it is never
			// reformatted.
			List<Node> nodes = document.selectNodes(
					"//quantity | //docCalculationChanges | //customDescription"); 
			
			if(nodes.isEmpty())
				return obxItem;
			
			for (Node node : nodes) {
                node.detach();
            }
			
			// Starts from pretty-print but switches off indentation, newlines and trimming, so no
			// layout is added. Attributes are written with single quotes, as name='value'.
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setAttributeQuoteCharacter('\'');
			format.setIndent(false);
			format.setIndent("");
			format.setNewLineAfterNTags(0);
			format.setNewlines(false);
			format.setTrimText(false);
			
			
			try(StringWriter writer = new StringWriter()) {
				XMLWriter xmlWriter = new XMLWriter(writer, format);
				xmlWriter.write(document);
				// close flushes the XMLWriter; the buffer is read only after that, so no output is
				// missed.
				xmlWriter.close();
				return writer.toString();
			}
			
		} catch(RuntimeException | IOException | DocumentException | SAXException ex) {
			// Any parse or write failure is logged at debug level and the unmodified OBX is
			// returned. The article still gets its reference, with the nodes left in.
			ExportPlugin.LOG.debug(ex, "Failed to update quantity value in article OBX!");
			return obxItem;
		}
	}
	
	
}
