/*
 * Lets a class be matched by name and ClassOrigin, then resolved to an AbstractFlaggedNode.
 */
package miteren;

import miteren.launch.ClassOrigin;

public interface ClassLoaderHook
{
    boolean matches(String className, ClassOrigin env);

    AbstractFlaggedNode resolve(DelegatingVisitor3 parser);
}
