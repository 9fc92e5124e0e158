/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic.gdr.convert.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GDCType {
	String uuid();

	Class<?> factoryClass();
}
