package miteren;

import miteren.launch.Environment;

public interface ClassLoaderHook
{
    /**
     * Decides whether this hook applies to the named class in env.
     */
    boolean matches(String className, Environment env);

    AbstractFlaggedNode resolve(DelegatingVisitor3 parser);
}
