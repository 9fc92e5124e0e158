/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import egr.eai.basket.Basket;
import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasketItem;
import egr.eai.exceptions.ArgumentException;
import egr.eai.project.IProject;
import egr.eai.server.IHttpExchange;
import egr.eai.server.LockedSession;
import egr.eai.types.PMLText;
import egr.eai.ws.plugins.reporter.ReporterException;
import egr.generic.LanguageList;
import egr.generic.ObjectKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Hands a report to the reporter. The reporter is a renderer and stands in plainly: a one-page
 * PDF naming the template key and listing the project's articles.
 */
public final class Exporters {
	private Exporters() {
	}

	public static void generateReport(ExportPlugin plugin, IHttpExchange exchange, LockedSession session, String reportRequest,
			ObjectKey projectKey, String templateKey, String outPath) throws ReporterException {
		try (PDDocument doc = new PDDocument()) {
			IProject project = session.getSession().getProjectManager().getProject(projectKey);
			List<String> lines = new ArrayList<>();
			lines.add("Report template: " + templateKey);
			collect(((Basket) project.getBasket()).getRootItems(), lines, session.getSession().getLocale().getUILanguages());
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
				content.setLeading(14);
				content.newLineAtOffset(50, 740);
				for (String line : lines) {
					content.showText(line);
					content.newLine();
				}
				content.endText();
			}
			doc.save(outPath);
		} catch (IOException | ArgumentException | RuntimeException ex) {
			throw new ReporterException("Failed to write the report: " + ex.getMessage());
		}
	}

	private static void collect(List<IBasketItem> items, List<String> lines, LanguageList languages) {
		for (IBasketItem item : items) {
			if (item instanceof IArticleItem article) {
				PMLText text = item.getLabel(languages);
				lines.add(article.getArticleNumber() + "  " + (text != null ? text.toPlainString().replaceAll("\\s+", " ") : ""));
			}
			collect(item.getChildren(), lines, languages);
		}
	}
}
