/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import egr.eai.basket.Basket;
import egr.eai.basket.IBasket;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketView;
import egr.eai.basket.IBasketViewItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.basket.ViewId;
import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.ofml.OFMLException;
import egr.eai.project.IProject;
import egr.eai.project.Project;
import egr.eai.project.ProjectException;
import egr.eai.project.ProjectManager;
import egr.eai.server.LockedSession;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Temporary projects, views and OBX files for the exports. */
public final class ProjectFactory {
	private ProjectFactory() {
	}

	/**
	 * A new temporary project of the session with the current project's settings and a copy of the
	 * basket items that pass the filter, for the calculation scheme. It stays open until closed.
	 */
	public static IProject newProjectWithItemFilter(LockedSession session, Predicate<IBasketItem> filter, String ppName)
			throws ProjectException, OFMLException, InconsistentStateException {
		ProjectManager manager = (ProjectManager) session.getSession().getProjectManager();
		Project current = (Project) manager.getCurrentProject();
		if (current == null) {
			throw new ProjectException("The session has no current project");
		}
		return new Project(current.getBasket().copyFiltered(filter, ppName), current.getProjectSettings().copy(), manager);
	}

	/** Removes the set-article items; their parts take their place. */
	public static void removeSetArticle(IProject project, String ppName) throws InconsistentStateException, UnknownItemIdException {
		((Basket) project.getBasket()).removeSetArticles();
	}

	/** The view of that id; the standard view for null. */
	public static IBasketView getBasketView(IBasket basket, ViewId viewId) throws ArgumentException {
		return basket.getView(viewId != null ? viewId : Basket.STANDARD_VIEW);
	}

	/** Walks the view's items depth first, in order. */
	public static void forEachArticle(IBasketView view, Consumer<IBasketViewItem> action) throws UnknownItemIdException {
		walk(view.getRootItems(), action);
	}

	private static void walk(List<IBasketViewItem> items, Consumer<IBasketViewItem> action) {
		for (IBasketViewItem item : items) {
			action.accept(item);
			walk(item.getChildren(), action);
		}
	}

	public static void saveProjectAsOBX(IProject project, Path file) throws IOException, FeatureNotEnabledException {
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			((Basket) project.getBasket()).writeObx(writer);
		}
	}
}
