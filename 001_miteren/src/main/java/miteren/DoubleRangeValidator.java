/*
 * Checks a Double against a RangeConstraint's inclusive min and max, and rejects NaN and infinity
 * when enabled() is true.
 */
package miteren;

import java.lang.annotation.Annotation;

final class DoubleRangeValidator implements AnnotationValidator {
    @Override
    public final boolean isValid(final Annotation annotation, final Object val) {
        final RangeConstraint r = (RangeConstraint) annotation;

        if (val instanceof Double) {
            final double value = (Double) val;
            // With min 0 and max 1, 1.0 passes and 1.5 fails; NaN fails no comparison, so it
            // passes unless enabled() is true.
            return !((value < r.min()) || (value > r.max()) || (r.enabled() && (Double.isNaN(value) || Double.isInfinite(value))));
        } else {
            // Any other type, null or a Float for example, throws here rather than returning
            // false.
            throw new RuntimeException("invalid type " + (val == null ? "null" : val.getClass().getName()) + " for double constraint");
        }
    }

    public DoubleRangeValidator() {
    }
}
