package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so field values can be checked by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RangeConstraint
{
    boolean enabled() default false;

    /**
     * Minimum valid value for the field.
     */
    double min() default Double.NEGATIVE_INFINITY;

    /**
     * Maximum valid value for the field.
     */
    double max() default Double.POSITIVE_INFINITY;

    // Interface fields are implicitly static and final, so one validator instance is shared.
    AnnotationValidator fallback = new DoubleRangeValidator();
}
