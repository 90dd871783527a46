/*
 * Applies the matching class-loader hooks from transformers[start, end) to one class. Hooks are
 * checked from the last index down, and each one wraps the visitor built so far, so the hook at
 * the lowest index is resolved last. The class bytes, or a generated empty class when none are
 * given, are then fed through that chain into a ClassBuilder. New bytes are returned only if some
 * wrapped visitor reports a change through isBlended; otherwise the input buffer comes back as
 * given.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassOrigin;

final class InjectionTransformer
    implements LibraryBridge
{

    @Override
    public final ByteBuffer transformBuffer(String name, String transformedName, ByteBuffer basicClass, ClassOrigin env, Object[] transformers, int start, int end)
    {
        ClassBuilder classBuilder;
        DelegatingVisitor3 visitor;
        AbstractFlaggedNode[] flagged;
        int j;
        ClassLoaderHook hook;
        boolean changed;
        boolean containsClass;
        containsClass = basicClass != null;
        classBuilder = null;
        visitor = null;
        flagged = null;
        j = 0;
        changed = false;
        try
        {
            // hooks are applied from the last one down to start
            for(end--; end >= start; end--)
            {
                // Every entry in the range is cast to ClassLoaderHook, so the array must hold only
                // hooks there.
                if((hook = (ClassLoaderHook)transformers[end]).matches(name, env))
                {
                    // The builder, visitor chain and flag array are created only on the first
                    // match, so a class that no hook matches skips all setup; end - start + 1 is
                    // the most hooks still left to match.
                    if(visitor == null)
                    {
                        classBuilder = new ClassBuilder();
                        Bytecode.initialize();
                        visitor = new ClassVisitorAdapter(classBuilder);
                        flagged = new AbstractFlaggedNode[end - start + 1];
                    }
                    visitor = hook.resolve(visitor);
                    flagged[j++] = (AbstractFlaggedNode)visitor;
                }
            }

            if(visitor != null)
                if(containsClass)
                    Bytecode.accept(Bytecode.newReader(basicClass), visitor, 0);
                else
                {
                    // no class bytes: generate an empty public class extending Object
                    visitor.visitMethodInfo(52, 33, transformedName.replace('.', '/'), null, "java/lang/Object", null);
                    visitor.visitEnd();
                }
        }
        catch(Throwable e)
        {
        	for (int i = 0; i < j; i++)
        	{
        		// Each recorded visitor is still queried before the throwable propagates.
        		flagged[i].isBlended();
        	}
        	throw e;
        }
        for(int i = 0; i < j; i++)
        {
            // |= calls isBlended on every visitor, even after one has returned true.
            changed |= flagged[i].isBlended();
        }

        // If no hook matched, changed stays false and the original buffer, possibly null, is
        // returned.
        if(changed)
            return Bytecode.toBuffer(classBuilder, basicClass);
        else
            return basicClass;
    }

    @Override
    public final String mapName(String s)
    {
        return s;
    }

    public InjectionTransformer()
    {
    }

    @Override
    public final Class getOwnerClass()
    {
        return ClassLoaderHook.class;
    }

}
