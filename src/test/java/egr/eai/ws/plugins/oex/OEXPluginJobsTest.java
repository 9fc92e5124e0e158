/*
 * Runs each job of the plug-in end to end over HTTP against one PluginHarness that all tests
 * share, built in @BeforeAll and closed in @AfterAll. Each test posts to or gets a route, then
 * checks the status code, the JSON answer, or the OEX XML and files that PluginHarness.export
 * unpacks from the archive. The expected article numbers, prices and manufacturers come from the
 * sample basket that PluginHarness opens its session on, so changing that basket means changing
 * these values.
 */
package egr.eai.ws.plugins.oex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import egr.eai.ws.plugins.oex.PluginHarness.Export;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One test per job of the plug-in, run through the stand-in host over HTTP. */
class OEXPluginJobsTest {
	static PluginHarness host;

	@BeforeAll
	static void start() throws Exception {
		host = new PluginHarness();
	}

	@AfterAll
	static void stop() {
		host.close();
	}

	@Test
	void loadRegistersStatsEventAndService() throws Exception {
		// loadOutput holds what was printed while the plug-in was constructed, so the registration
		// line must appear during loading and not during a later request.
		assertTrue(host.loadOutput.contains("[stats] event type registered: OEXStatsEvent"), host.loadOutput);
		// A 200 here shows that the service's routes exist and that the server is answering.
		assertEquals(200, host.get("config.json").statusCode());
	}

	@Test
	void configJsonAnswersDefaultOptions() throws Exception {
		JsonNode config = PluginHarness.JSON.readTree(host.get("config.json").body());
		assertEquals("ORDERS", config.path("documentType").asText());
		assertEquals("3.0", config.path("oexVersion").asText());
		// The values are compared as JSON trees, so key order and spacing in the answer do not
		// matter.
		assertEquals(PluginHarness.JSON.readTree("{\"major\":2,\"minor\":14}"), config.path("appVersion"));
	}

	@Test
	void manufacturersAreDistinctAndSortedWithErrorAnswers() throws Exception {
		// The answer must list each manufacturer once, in a fixed order, and give a manufacturer
		// that has no name a JSON null.
		HttpResponse<String> ok = host.post("export/manufacturers.json", "{\"sessionId\":\"" + host.sessionId + "\"}");
		assertEquals(PluginHarness.JSON.readTree("[{\"id\":\"ACME\",\"name\":\"Acme Furniture\"},{\"id\":\"NONAME\",\"name\":null}]"),
				PluginHarness.JSON.readTree(ok.body()));
		// No sessionId gives 400, an unknown session 422, and a body cut off mid-JSON also gives
		// 400.
		assertEquals(400, host.post("export/manufacturers.json", "{}").statusCode());
		assertEquals(422, host.post("export/manufacturers.json", "{\"sessionId\":\"" + UUID.randomUUID() + "\"}").statusCode());
		assertEquals(400, host.post("export/manufacturers.json", "{\"sessionId\":").statusCode());
	}

	@Test
	void exportWritesEachVersionWithFilteredArticlesAndRequestAddress() throws Exception {
		// One ShipTo address with a contact is sent in every version. It must come back as address
		// type SH with contact type WC, which checks both type mappings.
		String address = "\"addresses\":[{\"addressType\":\"ShipTo\",\"name\":\"Site\",\"city\":\"Hamburg\","
				+ "\"contacts\":[{\"contactType\":\"Warehouse\",\"lastName\":\"Keeper\"}]}]";
		List<String> ordered = List.of("DESK-160", "CHAIR-7", "SET-1", "SHELF-80", "BOOK-1");
		// The seven indexed elements in the 3.x versions: a folder, articles, a set and a text
		// item. Version 2.3 names all seven docItem instead.
		List<String> nodes3 = List.of("docFolderItem", "docArticleItem", "docArticleItem", "docSetItem", "docArticleItem",
				"docArticleItem", "docTextItem");
		// Each pair is the oexVersion requested and the full version string expected in
		// /oex/@version.
		for (String[] v : new String[][] { { "3.1", "3.1.1" }, { "3.0", "3.0.2" }, { "2.3", "2.3.0" } }) {
			Export e = host.export("{\"oexVersion\":\"" + v[0] + "\"," + address + "}");
			assertEquals(v[1], e.text("/oex/@version"));
			assertEquals(v[0].equals("2.3") ? Collections.nCopies(7, "docItem") : nodes3, e.names("/oex/*[@index]"));
			// Only five of the seven items carry an article number, and they stay in basket order.
			assertEquals(ordered, e.texts("/oex/*/articleNumber"));
			// parentIndex must keep the nesting in every version: DESK-160 points at its folder's
			// index and SHELF-80 at its set's index.
			assertEquals("1", e.text("/oex/*[articleNumber='DESK-160']/parentIndex"));
			assertEquals("4", e.text("/oex/*[articleNumber='SHELF-80']/parentIndex"));
			assertEquals("Meeting room", e.text("/oex/*[articleNumber='DESK-160']/roomInfo"));
			// Exactly one address is expected in projectData, so the request's address is written
			// and no second one is added.
			assertEquals(List.of("SH"), e.texts("//projectData/address/@oexAddressType"));
			// concat joins four values, so one XPath checks the name, city, contact type and last
			// name of the written address.
			assertEquals("Site|Hamburg|WC|Keeper", e.text("concat(//address/name,'|',//address/city,'|',"
					+ "//address/contact/@type,'|',//address/contact/lastName)"));
		}
	}

	@Test
	void exportPricesFollowTheBasket() throws Exception {
		// An empty config exports with the defaults, version 3.0 and document type ORDERS.
		// DESK-160 has quantity 2, as the gross of 2 x 400 shows.
		Export e = host.export("{}");
		String desk = "/oex/docArticleItem[articleNumber='DESK-160']/pricing";
		assertEquals("800.00", e.text(desk + "[type='TGRO' and condArea='S']/conditionValue")); // 2 x 400
		// The discount's condRef must carry the conditionNo of the gross condition it was taken
		// from.
		assertEquals(e.text(desk + "[type='TGRO' and condArea='S']/@conditionNo"),
				e.text(desk + "[type='DISI' and condArea='S']/condRef"));
		// 10 % of 800.00 is 80.00, and 800.00 - 80.00 gives the 720.00 net checked next.
		assertEquals("80.00|10.00", e.text("concat(" + desk + "[type='DISI' and condArea='S']/conditionValue,'|',"
				+ desk + "[type='DISI' and condArea='S']/condtionRate)"));
		assertEquals("720.00", e.text(desk + "[type='TNET' and condArea='S']/conditionValue"));
		assertEquals("705.60", e.text(desk + "[type='TNEH']/conditionValue")); // 720 - 2 %
		assertEquals("352.80", e.text(desk + "[type='SNEH']/conditionValue")); // per unit
		assertEquals("250.00|500.00|237.50|475.00", e.text("concat(" + desk + "[type='SGRO' and condArea='P']/conditionValue,'|',"
				+ desk + "[type='TGRO' and condArea='P']/conditionValue,'|'," + desk + "[type='SNET' and condArea='P']/conditionValue,'|',"
				+ desk + "[type='TNET' and condArea='P']/conditionValue)")); // 250 - 5 %, 2 of them
		assertEquals("134.06", e.text(desk + "[type='TTAX']/conditionValue")); // 19 % of 705.60
		String header = "/oex/docHeader/pricing";
		assertEquals("1442.19", e.text(header + "[type='TNET' and condArea='S']/conditionValue")); // 720 + 570.19 + 140 + 12
		assertEquals(1, e.texts(header + "[type='DISH']").size()); // the items' shares summed into one
		// Two tax rates in the basket give two header TTAX conditions, in this order: 19 % with
		// tax code 1, then 7 % with tax code 2.
		assertEquals(List.of("19.00", "7.00"), e.texts(header + "[type='TTAX']/condtionRate"));
		assertEquals(List.of("1", "2"), e.texts(header + "[type='TTAX']/taxCode"));
	}

	@Test
	void exportAttachesPdfObxReferencesAndImages() throws Exception {
		// With attachPDF and a reporter template, the archive must hold xml, obx and pdf in that
		// order. The order check relies on the LinkedHashMap in PluginHarness.export keeping the
		// zip's entry order.
		Export v30 = host.export("{\"attachPDF\":true,\"reporterTemplateKey\":\"offer\"}");
		List<String> names = List.copyOf(v30.files().keySet());
		assertEquals(List.of(".xml", ".obx", ".pdf"), names.stream().map(n -> n.substring(n.lastIndexOf('.'))).toList());
		// Every PDF file starts with the bytes %PDF, so this shows a real PDF was rendered into
		// the archive.
		assertEquals("%PDF", new String(v30.files().get(v30.name("pdf")), 0, 4));

		// In 3.1 the OBX goes into each article as obxReference instead of a separate file, so the
		// answer's obx is JSON null and the archive has no .obx entry.
		Export v31 = host.export("{\"oexVersion\":\"3.1\",\"attachOBX\":true,\"exportImages\":true}");
		assertTrue(v31.result().path("obx").isNull());
		assertTrue(v31.files().keySet().stream().noneMatch(n -> n.endsWith(".obx")));
		String obx = v31.text("//docArticleItem[articleNumber='DESK-160']/obxReference");
		assertTrue(obx.contains("DESK-160"), obx);
		// The embedded OBX must leave out the quantity and customDescription elements.
		assertFalse(obx.contains("<quantity>") || obx.contains("<customDescription>"), obx);
		// The image reference must equal the base64 of the image file byte for byte. The path is
		// relative, so the test has to run from the project directory.
		assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of("stubs/example/desk.png"))),
				v31.text("//docArticleItem[articleNumber='DESK-160']/imageReference"));
	}

	@Test
	void exportCopiesFilesToConfiguredStorage() throws Exception {
		// A random name keeps a file left over from an earlier run from satisfying the checks.
		String name = "stored-" + UUID.randomUUID();
		// The storage id archive is expected to put copies under the configured names in
		// target/oex-archive.
		Export e = host.export(host.sessionId, "archive",
				"{\"oexFilename\":\"" + name + ".xml\",\"obxFilename\":\"" + name + ".obx\"}");
		Path xml = Path.of("target/oex-archive", name + ".xml"), obx = Path.of("target/oex-archive", name + ".obx");
		try {
			assertArrayEquals(e.files().get(name + ".xml"), Files.readAllBytes(xml));
			assertTrue(Files.isRegularFile(obx));
		} finally {
			Files.deleteIfExists(xml);
			Files.deleteIfExists(obx);
		}
		// An unknown storage id makes the whole export fail with 500 rather than a 4xx answer.
		assertEquals(500, host.post("export", PluginHarness.body(host.sessionId, "no-such-id", "{}")).statusCode());
	}

	@Test
	void exportPostsStatisticsEventWithTotal() throws Exception {
		// captureOut swaps System.out only while this call runs, so the event must be printed
		// before the export answer returns, or the buffer misses it.
		String out = PluginHarness.captureOut(() -> host.export("{}"));
		assertTrue(out.contains("[stats] event posted: OEXStatsEvent {"), out);
		// The 1413.35 net below is the header net 1442.19 less 2 %, which is 28.84.
		assertTrue(out.contains("version=3.0.2, type=ORDERS"), out);
		// FINAL_VALUE: net 1413.35 after header discount + VAT 134.06 + 106.17 + 26.07 + 0.82
		assertTrue(out.contains("total=1680.47}"), out);
	}

	@Test
	void oexExportsDownloadsTheExportedXml() throws Exception {
		Export e = host.export("{}");
		// The second-to-last segment of the oex URL is the export folder that the download route
		// needs; the file name after it is replaced by given.xml.
		String[] url = e.result().path("oex").path("url").asText().split("/");
		// Any file name is accepted and echoed back in content-disposition, as the header check
		// shows.
		HttpResponse<String> file = host.get("oexexports/" + host.sessionId + "/" + url[url.length - 2] + "/given.xml");
		assertEquals(200, file.statusCode());
		assertEquals(new String(e.files().get(e.name("oex"))), file.body());
		assertEquals("attachment; filename=\"given.xml\"", file.headers().firstValue("content-disposition").orElse(null));
		// A folder that does not exist gives 404, while a session that does not exist gives 422,
		// even when the folder is a real one.
		assertEquals(404, host.get("oexexports/" + host.sessionId + "/no-such-folder/given.xml").statusCode());
		assertEquals(422, host.get("oexexports/" + UUID.randomUUID() + "/" + url[url.length - 2] + "/given.xml").statusCode());
	}
}
