/*
 * Declares a method-only annotation, recorded in class files but not readable by reflection at
 * runtime, carrying a pure flag and a string value.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodTag {
    boolean pure() default false;
    String value() default "";
}
