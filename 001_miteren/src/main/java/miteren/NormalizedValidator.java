package miteren;

import java.lang.annotation.Annotation;

final class NormalizedValidator
        implements AnnotationValidator {

    @Override
    public final boolean isValid(Annotation annotation, Object value) {

        Object object = (Object) value;
        if (!(object instanceof Float || object instanceof Double)) {
            throw new RuntimeException("invalid type " + (object == null ? "null" : object.getClass().getName()) + " for normalized constraint");
        }
        double normalized = ((Number) object).doubleValue();
        if (normalized >= 0.0D && normalized <= 1.0D) {
            return true;
        }
        return false;
    }

    public NormalizedValidator() {
    }
}
