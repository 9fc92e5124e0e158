/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import egr.eai.fw.statistics.IStatsEventManager;
import egr.eai.fw.statistics.SessionStatsEvent;
import egr.generic.gdr.convert.annotation.GDCElement;
import egr.generic.gdr.convert.annotation.GDCType;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

/** Prints the event types registered and the events posted, with their GDC element values. */
public class StatsManager implements IStatsEventManager {
	@Override
	public void registerEventTypes(Collection<Class<? extends SessionStatsEvent>> types) {
		for (Class<?> type : types) {
			GDCType gdc = type.getAnnotation(GDCType.class);
			System.out.println("[stats] event type registered: " + type.getSimpleName() + (gdc != null ? " " + gdc.uuid() : ""));
		}
	}

	@Override
	public void postEvent(SessionStatsEvent event) {
		String values = Arrays.stream(event.getClass().getMethods())
				.filter(m -> m.isAnnotationPresent(GDCElement.class))
				.sorted(Comparator.comparingInt(m -> m.getAnnotation(GDCElement.class).id()))
				.map(m -> m.getAnnotation(GDCElement.class).name() + "=" + value(m, event))
				.collect(Collectors.joining(", "));
		System.out.println("[stats] event posted: " + event.getClass().getSimpleName() + " {" + values + "}");
	}

	private static Object value(Method method, Object target) {
		try {
			return method.invoke(target);
		} catch (ReflectiveOperationException ex) {
			return "?";
		}
	}
}
