package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inclusive int range for a config field; a non-empty allowed list narrows it to those values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntConstraint {
   int getMin() default Integer.MIN_VALUE;

   int getMax() default Integer.MAX_VALUE;

   int[] getAllowed() default {};

   AnnotationValidator fallback = new IntRangeValidator();
}
