/*
 * Declares one check that takes an annotation and a value and returns whether the value passes.
 */
package miteren;

import java.lang.annotation.Annotation;

public interface AnnotationValidator {
    public boolean isValid(Annotation a, Object o);
}
