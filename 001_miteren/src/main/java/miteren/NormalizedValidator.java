/*
 * Accepts a Float or Double in the closed range 0 to 1, so 1.0 passes and 1.0001 fails. NaN fails
 * every comparison and returns false. Any other type, or null, throws instead of returning false,
 * and the annotation is not read.
 */
package miteren;

import java.lang.annotation.Annotation;

final class NormalizedValidator
        implements AnnotationValidator {

    @Override
    public final boolean isValid(Annotation annotation, Object value) {

        if (!(value instanceof Float || value instanceof Double)) {
            throw new RuntimeException("invalid type " + (value == null ? "null" : value.getClass().getName()) + " for normalized constraint");
        }
        double normalized = ((Number) value).doubleValue();
        if (normalized >= 0.0D && normalized <= 1.0D) {
            return true;
        }
        return false;
    }

    public NormalizedValidator() {
    }
}
