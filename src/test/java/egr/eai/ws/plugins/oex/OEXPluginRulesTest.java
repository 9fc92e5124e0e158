/*
 * Checks the plug-in's filter, naming, pricing and error rules. Most filter checks run on a second
 * session opened on a small edge-case basket written into a JUnit temp directory; the other tests
 * use PluginHarness's sample basket. The edge basket has a negative quantity, alternatives marked
 * for every scheme or for SALES only, an alternative set whose part has its own manufacturer,
 * manufacturers with no name or names of different case, and a text only in fr. Each filter or
 * sort rule therefore has one article that shows it.
 */
package egr.eai.ws.plugins.oex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import egr.eai.ws.plugins.oex.PluginHarness.Export;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The filter, naming and pricing rules the export rests on, and its error answers. */
class OEXPluginRulesTest {
	/**
	 * XPath to every pricing condition of DESK-160 in the sample basket, shared by the numbering
	 * and hide-flag tests.
	 */
	static final String DESK = "/oex/docArticleItem[articleNumber='DESK-160']/pricing";
	static PluginHarness host;
	static String edgeSession;

	@TempDir
	static Path tmp;

	@BeforeAll
	static void start() throws Exception {
		host = new PluginHarness();
		Path basket = tmp.resolve("edge-basket.json");
		// The basket's only language is en, while KEEP has text only in fr, so whether a fallback
		// text is written can be seen per document type.
		Files.writeString(basket, """
				{ "currency": "EUR", "languages": ["en"], "items": [
				  { "articleNumber": "KEEP", "manufacturerId": "ZZ", "manufacturerName": "Able", "quantity": 1, "salesPrice": 10,
				    "text": { "fr": "Garder" } },
				  { "articleNumber": "NEG", "manufacturerId": "MM", "manufacturerName": "alpha", "quantity": -1, "salesPrice": 10 },
				  { "type": "SetArticle", "articleNumber": "ALT-SET", "manufacturerId": "ZZ", "manufacturerName": "Able",
				    "quantity": 1, "alternativeIn": ["*"], "children": [
				    { "articleNumber": "PART", "manufacturerId": "BB", "quantity": 1, "salesPrice": 5 } ] },
				  { "articleNumber": "ALT", "manufacturerId": "ZZ", "manufacturerName": "Able", "quantity": 1, "salesPrice": 7,
				    "alternativeIn": ["*"] },
				  { "articleNumber": "ALT-S", "manufacturerId": "ZZ", "quantity": 2, "salesPrice": 100, "alternativeIn": ["SALES"] },
				  { "type": "SetArticle", "articleNumber": "SET-P", "manufacturerId": "ZZ", "quantity": 1, "salesPrice": 60,
				    "children": [ { "articleNumber": "PART-1", "manufacturerId": "ZZ", "quantity": 1, "salesPrice": 60 } ] } ] }
				""");
		edgeSession = host.openSession(basket);
	}

	@AfterAll
	static void stop() {
		host.close();
	}

	/**
	 * Article numbers, in document order, of an export of the edge basket with no storage path.
	 */
	private static List<String> articles(String config) throws Exception {
		return host.export(edgeSession, null, config).texts("/oex/*/articleNumber");
	}

	@Test
	void manufacturersSortByNameOrBlankNameById() throws Exception {
		// MM comes from NEG and BB from a part of an alternative set, so manufacturers are listed
		// before the export's quantity and alternative filters apply. The nameless BB comes last,
		// after Able and alpha.
		String body = host.post("export/manufacturers.json", "{\"sessionId\":\"" + edgeSession + "\"}").body();
		assertEquals(PluginHarness.JSON.readTree("[{\"id\":\"ZZ\",\"name\":\"Able\"},{\"id\":\"MM\",\"name\":\"alpha\"},"
				+ "{\"id\":\"BB\",\"name\":null}]"), PluginHarness.JSON.readTree(body));
	}

	@Test
	void filterDropsNegativeQuantitiesAndAlternativesWithTheirSetParts() throws Exception {
		// ORDERS drops NEG, with quantity -1, and every alternative; ALT-SET goes together with
		// its part PART.
		Export orders = host.export(edgeSession, null, "{}");
		assertEquals(List.of("KEEP", "SET-P", "PART-1"), orders.texts("/oex/*/articleNumber"));
		assertEquals(List.of(), orders.texts("//*[articleNumber='KEEP']/textLine")); // ORDERS: no fallback texts
		// DESADV keeps all alternatives and set parts, but NEG is still dropped.
		assertEquals(List.of("KEEP", "ALT-SET", "PART", "ALT", "ALT-S", "SET-P", "PART-1"), articles("{\"documentType\":\"DESADV\"}"));
		// With exportAlternativeArticles false the alternatives go but PART stays, unlike in
		// ORDERS, where it leaves with ALT-SET.
		assertEquals(List.of("KEEP", "PART", "SET-P", "PART-1"),
				articles("{\"documentType\":\"DESADV\",\"exportAlternativeArticles\":false}"));
		// QUOTES hides the alternatives of the request's scheme; the header counts what is listed, a set by its parts
		Export quotes = host.export(edgeSession, null, "{\"documentType\":\"QUOTES\"}");
		assertEquals(List.of("KEEP", "SET-P", "PART-1"), quotes.texts("/oex/*/articleNumber"));
		// QUOTES writes KEEP's fr text although the basket asks for en, where ORDERS wrote none.
		assertEquals("Garder", quotes.text("//*[articleNumber='KEEP']/textLine"));
		// The header's 70.00 is KEEP's 10 plus 60 for the set. The items' own sum equals it, which
		// shows the set's 60 is not counted twice between SET-P and PART-1.
		assertEquals("70.00|70", quotes.text("concat(/oex/docHeader/pricing[type='TNEH' and condArea='S']/conditionValue,'|',"
				+ "sum(/oex/*[@index]/pricing[type='TNEH' and condArea='S']/conditionValue))"));
	}

	@Test
	void attachmentsNeedTheirSwitches() throws Exception {
		// 3.1 with attachOBX false writes neither an .obx file nor obxReference, and attachPDF
		// without a reporterTemplateKey adds no PDF.
		Export e = host.export("{\"oexVersion\":\"3.1\",\"attachOBX\":false,\"attachPDF\":true}");
		assertEquals(List.of(".xml"), e.files().keySet().stream().map(n -> n.substring(n.lastIndexOf('.'))).toList());
		assertEquals(List.of(), e.texts("//imageReference | //obxReference"));
	}

	@Test
	void splitByManufacturerKeepsMatchingArticlesWithTheirFolder() throws Exception {
		// Only CHAIR-7 belongs to NONAME; its folder is kept so the item keeps its parent, and the
		// split document's header has no pricing at all.
		Export e = host.export("{\"splitDocumentByManufacturers\":true,\"manufacturerIds\":[\"NONAME\"]}");
		assertEquals(List.of("docFolderItem", "docArticleItem"), e.names("/oex/*[@index]"));
		assertEquals(List.of("CHAIR-7"), e.texts("/oex/*/articleNumber"));
		assertEquals(List.of(), e.texts("/oex/docHeader/pricing"));
	}

	@Test
	void folderNeedsExportFoldersAndStructuralInformation() throws Exception {
		// Turning off either flag on its own removes the folder but keeps all five articles in
		// order.
		for (String flag : List.of("exportFolders", "structuralInformation")) {
			Export e = host.export("{\"" + flag + "\":false}");
			assertEquals(List.of(), e.texts("/oex/docFolderItem"), flag);
			assertEquals(List.of("DESK-160", "CHAIR-7", "SET-1", "SHELF-80", "BOOK-1"), e.texts("/oex/*/articleNumber"));
		}
	}

	@Test
	void fileNamesFollowClientSalesOrgAndConfiguredNames() throws Exception {
		// The name is expected as oex-, the document type, the version with a dash, the client
		// number, then 8 digits, a dash and 6 digits.
		String plain = host.export("{\"clientNo\":\"C1\"}").result().path("name").asText();
		assertTrue(plain.matches("oex-orders_v3-0_C1_\\d{8}-\\d{6}"), plain);
		// With the prefix switch the sales organisation goes between oex- and the document type.
		String prefixed = host.export("{\"clientNo\":\"C1\",\"useSalesOrgAsFilePrefix\":true,\"salesOrganisation\":\"S1\"}")
				.result().path("name").asText();
		assertTrue(prefixed.matches("oex-S1_orders_v3-0_C1_\\d{8}-\\d{6}"), prefixed);
		// Configured file names are used as given, extension included, both in the answer and as
		// the zip entry name.
		Export named = host.export("{\"oexFilename\":\"mine.xml\",\"archiveFilename\":\"mine.zip\"}");
		assertEquals("mine.xml|mine.zip", named.name("oex") + "|" + named.name("archive"));
		assertTrue(named.files().containsKey("mine.xml"));
	}

	@Test
	void itemConditionsAreNumberedAndClassified() throws Exception {
		Export e = host.export("{}");
		// The conditionNo values of DESK-160 must run 1, 2, 3 and so on, with no gap.
		assertNumberedFromOne(e.texts(DESK + "/@conditionNo"));
		String chair = "/oex/docArticleItem[articleNumber='CHAIR-7']/pricing";
		// CHAIR-7's surcharge is SURI with sign + and a 3.00 rate: 3 % of its TGRO 573.00 is
		// 17.19. Its 20.00 discount is an amount, so no rate element is written, which the count
		// of 0 checks.
		assertEquals("SURI|S2|+|17.19|3.00", e.text("concat(" + chair + "[typeSur]/type,'|'," + chair + "[typeSur]/typeSur,'|',"
				+ chair + "[typeSur]/condSign,'|'," + chair + "[typeSur]/conditionValue,'|'," + chair + "[typeSur]/condtionRate)"));
		assertEquals("DISI|-|20.00|0", e.text("concat(" + chair + "[typeDis]/type,'|'," + chair + "[typeDis]/condSign,'|',"
				+ chair + "[typeDis]/conditionValue,'|',count(" + chair + "[typeDis]/condtionRate))"));
		assertEquals("95.50", e.text(chair + "[type='SGRO' and condArea='S']/conditionValue")); // TGRO 573.00 / 6
		// The TTAX of each tax code must point by condRef to the TTNE of the same code.
		assertEquals(e.text(DESK + "[type='TTNE' and taxCode='1']/@conditionNo"), e.text(DESK + "[type='TTAX' and taxCode='1']/condRef"));

		// Dropping either calculation area must renumber the remaining conditions from 1 rather
		// than leave gaps.
		Export noPurchase = host.export("{\"calculationPurchase\":false}");
		assertEquals(List.of(), noPurchase.texts(DESK + "[condArea='P']"));
		assertNumberedFromOne(noPurchase.texts(DESK + "/@conditionNo"));
		Export noSales = host.export("{\"calculationSales\":false}");
		// Without the sales calculation, only TTNE and TTAX are left in area S.
		assertEquals(List.of("TTNE", "TTAX"), noSales.texts(DESK + "[condArea='S']/type"));
		assertNumberedFromOne(noSales.texts(DESK + "/@conditionNo"));
	}

	private static void assertNumberedFromOne(List<String> numbers) {
		// Builds the strings 1 to n for the list's size and compares them in order, so an empty
		// list passes.
		assertEquals(IntStream.rangeClosed(1, numbers.size()).mapToObj(Integer::toString).toList(), numbers);
	}

	@Test
	void discountConditionsHonourHideFlags() throws Exception {
		// hideDiscounts removes DISI, SURI and DISH everywhere; each narrower flag removes only
		// its own area or the header.
		Export all = host.export("{\"hideDiscounts\":true}");
		assertEquals(List.of(), all.texts("//pricing[type='DISI' or type='SURI' or type='DISH']"));
		Export sales = host.export("{\"hideSalesDiscounts\":true}");
		assertEquals(List.of("P"), sales.texts(DESK + "[type='DISI']/condArea"));
		Export purchase = host.export("{\"hidePurchaseDiscounts\":true}");
		assertEquals(List.of("S"), purchase.texts(DESK + "[type='DISI']/condArea"));
		Export header = host.export("{\"hideHeaderDiscounts\":true}");
		assertEquals(List.of(), header.texts("//pricing[type='DISH']"));
		assertEquals(List.of("P", "S"), header.texts(DESK + "[type='DISI']/condArea"));
	}

	@Test
	void exportAnswersErrorsForMissingOrUnknownSession() throws Exception {
		// A body with no sessionId gives 400; a well-formed but unknown session gives 422.
		assertEquals(400, host.post("export", "{\"config\":{}}").statusCode());
		assertEquals(422, host.post("export", PluginHarness.body(UUID.randomUUID().toString(), null, "{}")).statusCode());
	}
}
