package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A runtime field annotation that carries a shared validator instance.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validated {
    /**
     * Interface fields are static, so this one validator instance is shared by all uses.
     */
    AnnotationValidator validator = new NormalizedValidator();
}
