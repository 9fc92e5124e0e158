/*
 * When image export is enabled, converts each article's image into a Base64 Reference keyed by the
 * article id. Each image is fetched (http and https URIs are downloaded to a temporary file, other
 * URIs are opened as files), typed by Tika and encoded. Articles are processed in parallel on a
 * pool created for each call and shut down at the end. Per-article failures are reported through
 * helper.supErrHandler and give that article an empty list, so one bad image does not stop the
 * batch.
 */
package egr.eai.ws.plugins.oex.utils;

import egr.eai.ws.plugins.commons.concurrent.NamedThreadFactory;
import egr.eai.ws.plugins.commons.exports.utils.PathManager;
import egr.eai.ws.plugins.oex.OEXHelper;
import egr.eai.ws.plugins.oex.model.OEXArticle;
import egr.eai.ws.plugins.oex.model.Reference;
import egr.eai.ws.plugins.oex.model.ReferenceType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.tika.Tika;

public class Base64ImageConverter {

	/**
	 * Only the thread factory is shared between calls, so every pool names its threads the same
	 * way; each call still builds its own pool.
	 */
	private static final ThreadFactory BASE64_THREAD_FACTORY = new NamedThreadFactory("oex-base64-image-converter");
	
	private Base64ImageConverter() {
	}

	/**
	 * Returns an immutable empty map without creating a pool when exportImages is off. Otherwise
	 * it builds one task per article and gathers the results into a HashMap. When two articles
	 * share an id, the later one in list order overwrites the earlier.
	 */
	public static Map<String, List<Reference>> getBase64ArticleImages(List<OEXArticle> oexArticles,
			OEXHelper helper) {
		
		if(!helper.config.exportImages)
			return Collections.emptyMap();
		
		ExecutorService base64ImageConverterPool = initExecutor();
		
		List<Callable<Map.Entry<String, List<Reference>>>> base64ConverterTasks = oexArticles.stream()
				.<Callable<Map.Entry<String, List<Reference>>>>map(article -> () -> getBase64ImageReferences(article, helper))
				.collect(Collectors.toList());
		
		Map<String, List<Reference>> base64Images = new HashMap<>();
		
		try {
			
			// invokeAll blocks until every task has finished, so each get() below returns at once
			// with a result or an exception.
			for (Future<Map.Entry<String, List<Reference>>> references : base64ImageConverterPool.invokeAll(base64ConverterTasks)) {
				try {
					Map.Entry<String, List<Reference>> referenceEntry = references.get();
					
					base64Images.put(referenceEntry.getKey(), referenceEntry.getValue());
				} catch(RuntimeException | InterruptedException | ExecutionException ex) {
					// A future that failed is reported and skipped, leaving that article out of
					// the map. This differs from a failure caught inside the task, which still
					// yields an entry with an empty list.
					helper.supErrHandler.err("item-image-error", "item", ex, 
							"Failed to convert item image to base64 Image!"); 
				}
			}
		} catch (RuntimeException | InterruptedException ex) {
			// Reached only when invokeAll itself fails or is interrupted, before any result has
			// been stored. In that case the returned map is empty.
			helper.supErrHandler.err("item-image-error", "item", ex, 
					"Failed to convert item images to base64 Image!");
			return base64Images;
		} finally {
			// Runs on every path, including the early return, so the pool's threads don't outlive
			// the call. Nothing is cancelled, since invokeAll has already completed all tasks.
			base64ImageConverterPool.shutdown();
		}
		
		return base64Images;
	}
	
	private static ExecutorService initExecutor() {
		BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
		// The pool size is the processor count plus one, with a floor of 10. For example, 4 cores
		// give 5, which is raised to 10, while 16 cores give 17. The queue is unbounded, so the
		// abort policy does not reject tasks while the pool is running.
		int threadCount = Runtime.getRuntime().availableProcessors() + 1;
		
		if(threadCount < 10)
			threadCount = 10;
		
		return new ThreadPoolExecutor(threadCount, threadCount, 
				60, TimeUnit.SECONDS, blockingQueue, 
				BASE64_THREAD_FACTORY, new ThreadPoolExecutor.AbortPolicy());
	}
	
	/**
	 * basketItemId is declared outside the try so the error path can still key its empty result.
	 * It stays null if getId itself throws.
	 */
	private static Map.Entry<String, List<Reference>> getBase64ImageReferences(OEXArticle article, OEXHelper helper) {
		String basketItemId = null;
		
		try {
			basketItemId = article.getId();
			String imageUriString = article.getImage();
			
			if(imageUriString == null)
				return new AbstractMap.SimpleEntry<>(basketItemId, Collections.emptyList());
			
			URI imageUri = new URI(imageUriString);
			
			File imageFile;
			// The scheme check ignores case. Any other URI goes to new File(URI), which throws
			// IllegalArgumentException for a non-file or relative URI; that is caught below as a
			// RuntimeException.
			if("http".equalsIgnoreCase(imageUri.getScheme()) 
					|| "https".equalsIgnoreCase(imageUri.getScheme())) {
				
				imageFile = downloadImageFile(imageUri, helper);
			} else {
				imageFile = new File(imageUri);
			}
			
			// downloadImageFile has already reported its own failure before returning null, so no
			// second report is made here.
			if(imageFile == null)
				return new AbstractMap.SimpleEntry<>(basketItemId, Collections.emptyList());
			
			// The MIME type Tika detects from the file becomes the first argument of the
			// ReferenceType. The second argument is fixed as "EDS".
			String mimetype = new Tika().detect(imageFile);
			
			byte[] fileContent = FileUtils.readFileToByteArray(imageFile);
			// Base64 output is pure ASCII, so decoding it as UTF-8 gives exactly the encoded
			// characters. Every 3 input bytes become 4 characters, for example a 300-byte image
			// becomes 400 characters.
			String encodedString = new String(Base64.getEncoder().encode(fileContent), StandardCharsets.UTF_8);
			
			List<Reference> imageReferences = new ArrayList<>();
			imageReferences.add(new Reference(new ReferenceType(mimetype, "EDS"), encodedString, "Article Image"));
			
			return new AbstractMap.SimpleEntry<>(basketItemId, imageReferences);
		} catch(RuntimeException | URISyntaxException | IOException ex) {
			helper.supErrHandler.err("item-image-error", "item", ex, 
					"Failed to convert item image to base64 Image!");
			
			return new AbstractMap.SimpleEntry<>(basketItemId, Collections.emptyList());
		}
	}
	
	/**
	 * Streams the remote content into a temporary file obtained from PathManager for the locked
	 * session. REPLACE_EXISTING is needed because that file already exists. On failure it reports
	 * the URI and returns null.
	 */
	private static File downloadImageFile(URI uri, OEXHelper helper) {
		try {
			Path tempFile = PathManager.createTemporaryFile(helper.lockedSession, "");
			
			try (InputStream in = uri.toURL().openStream()) {
				Files.copy(in, tempFile, StandardCopyOption.REPLACE_EXISTING);
				return tempFile.toFile();
			}
		} catch(RuntimeException | IOException ex) {
			helper.supErrHandler.err("item-image-error", "item", ex, 
					"Failed to download image file: %s", uri.toASCIIString());
			return null;
		}
	}
}
