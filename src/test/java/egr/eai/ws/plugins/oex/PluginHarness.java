/*
 * Starts a ServerApp on port 0, loads OEXPlugin into it while capturing what it prints, and opens
 * a session on the sample basket. Tests then reach the plug-in only through HTTP helpers whose
 * URLs sit under /EAIWS/plugins/oex/. export posts a request, downloads the archive the answer
 * links to and unpacks it into an Export record, whose XPath helpers read the OEX XML. close stops
 * the server, so each test class creates one instance in @BeforeAll and closes it in @AfterAll.
 */
package egr.eai.ws.plugins.oex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import egr.eai.server.ServerApp;
import egr.eai.ws.plugins.OEXPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The stand-in host with the plug-in loaded and a session on the sample basket, plus HTTP helpers. */
final class PluginHarness implements AutoCloseable {
	static final ObjectMapper JSON = new ObjectMapper();
	final ServerApp server;
	final String loadOutput;
	final String sessionId;
	private final HttpClient http = HttpClient.newHttpClient();

	PluginHarness() throws Exception {
		server = new ServerApp(0);
		// Loading the plug-in prints to System.out, so that output is captured into loadOutput.
		// The OEXPlugin object is not kept here, and it is created before the server starts.
		loadOutput = captureOut(() -> new OEXPlugin(server.newPluginProxy()));
		server.start();
		// The basket path is relative, so the tests must run from the project directory.
		sessionId = openSession(Path.of("stubs/example/basket.json"));
	}

	String openSession(Path basketFile) throws Exception {
		return server.openSession(basketFile).getSessionId().toString();
	}

	HttpResponse<String> get(String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(url(path))).build(), BodyHandlers.ofString());
	}

	HttpResponse<String> post(String path, String body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url(path)))
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		return http.send(request, BodyHandlers.ofString());
	}

	/**
	 * Builds the JSON by concatenation with no escaping, so the arguments must not contain quotes.
	 * config is inserted as raw JSON, fileStoragePath is left out when null, and the scheme is
	 * always SALES.
	 */
	static String body(String sessionId, String fileStoragePath, String config) {
		return "{\"sessionId\":\"" + sessionId + "\",\"calculationScheme\":\"SALES\""
				+ (fileStoragePath != null ? ",\"fileStoragePath\":\"" + fileStoragePath + "\"" : "")
				+ ",\"config\":" + config + "}";
	}

	Export export(String config) throws Exception {
		return export(sessionId, null, config);
	}

	/** Posts an export, downloads its archive and parses the OEX XML in it. */
	Export export(String sessionId, String fileStoragePath, String config) throws Exception {
		HttpResponse<String> response = post("export", body(sessionId, fileStoragePath, config));
		// Any status other than 200 fails the test with the answer body as the message, so tests
		// of error answers call post directly.
		assertEquals(200, response.statusCode(), response.body());
		JsonNode result = JSON.readTree(response.body());
		// The archive link must be an absolute http or https URI, since HttpRequest rejects
		// anything else; it is fetched as raw bytes.
		byte[] zip = http.send(HttpRequest.newBuilder(URI.create(result.path("archive").path("url").asText())).build(),
				BodyHandlers.ofByteArray()).body();
		// The LinkedHashMap keeps the zip's entry order, which the attachment tests compare.
		Map<String, byte[]> files = new LinkedHashMap<>();
		Document oex = null;
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				files.put(entry.getName(), in.readAllBytes());
				// If several .xml entries exist, the last one is parsed; oex stays null when the
				// archive has none.
				if (entry.getName().endsWith(".xml")) {
					oex = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(files.get(entry.getName())));
				}
			}
		}
		return new Export(result, files, oex);
	}

	String url(String path) {
		return server.getBaseUrl() + "/EAIWS/plugins/oex/" + path;
	}

	/**
	 * System.out is shared by the whole process, so output from any thread during the action lands
	 * in the buffer. The original stream is restored even if the action throws, and the exception
	 * then propagates without the captured text.
	 */
	static String captureOut(Callable<?> action) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			action.call();
		} finally {
			System.setOut(original);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Override
	public void close() {
		server.stop();
	}

	record Export(JsonNode result, Map<String, byte[]> files, Document oex) {
		String name(String file) {
			// asText(null) returns null when the answer has no such file or no name, instead of an
			// empty string.
			return result.path(file).path("name").asText(null);
		}

		String text(String xpath) throws Exception {
			// Returns the XPath string value: for a node set, the text of the first node or an
			// empty string when nothing matches; otherwise the computed result as text, so a sum
			// of 70 reads as 70.
			return XPathFactory.newInstance().newXPath().evaluate(xpath, oex);
		}

		List<String> texts(String xpath) throws Exception {
			return nodes(xpath, false);
		}

		List<String> names(String xpath) throws Exception {
			return nodes(xpath, true);
		}

		/**
		 * With names set, element names are collected; otherwise the full text content, which
		 * includes the text of descendants.
		 */
		private List<String> nodes(String xpath, boolean names) throws Exception {
			NodeList list = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, oex, XPathConstants.NODESET);
			List<String> values = new ArrayList<>();
			for (int i = 0; i < list.getLength(); i++) {
				values.add(names ? list.item(i).getNodeName() : list.item(i).getTextContent());
			}
			return values;
		}
	}
}
