/*
 * Decides whether a value meets an IntConstraint annotation: it must be an Integer between getMin
 * and getMax, both inclusive, and, if getAllowed is non-empty, equal to one of its entries. A null
 * or non-Integer value throws RuntimeException instead of returning false.
 */
package miteren;

import java.lang.annotation.Annotation;

final class IntRangeValidator implements AnnotationValidator {

    public IntRangeValidator() {}

    @Override
    public final boolean isValid(Annotation annotation, Object value) {
        IntConstraint constraint = (IntConstraint) annotation;
        if (!(value instanceof Integer)) {
            throw new RuntimeException("invalid type " + (value == null ? "null" : value.getClass().getName()) + " for int constraint");
        }
        int intValue = (Integer) value;
        if (intValue < constraint.getMin()) {
            return false;
        }
        if (intValue > constraint.getMax()) {
            return false;
        }
        // An empty allowed list skips this check. With min 0, max 10 and allowed {2, 4}, the value
        // 4 passes and 3 fails.
        if (constraint.getAllowed().length > 0) {
            boolean allowed = false;
            for (int test : constraint.getAllowed()) {
                if (test == intValue) {
                    allowed = true;
                    break;
                }
            } 
            if (!allowed) {
                return false;
            }
        }
        return true;
    }
}
