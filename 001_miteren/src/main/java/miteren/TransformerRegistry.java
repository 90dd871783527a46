package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miteren.launch.ClassOrigin;
import miteren.launch.BytecodeTransformer;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

/**
 * A registry to track MC transformers.
 */
public final class TransformerRegistry
        implements BytecodeTransformer {
    /**
     * The transformers.
     */
    private static final List transformers = new CopyOnWriteArrayList();

    /**
     * The name transformers.
     */
    private static final List nameTransformers = new CopyOnWriteArrayList();

    /**
     * The transformer exclusions.
     */
    private static final List exclusions = new CopyOnWriteArrayList();

    /**
     * The mod's own transformer groups, as CommonUtil.registerTransformer lays them out for
     * TransformerChain: a LibraryBridge, an Integer count, then that many arguments.
     */
    public Object[] entries = new Object[0];

    /**
     * Returns the list of transformers.
     *
     * @return the list of transformers
     */
    public static List getTransformers() {
        return Collections.unmodifiableList(transformers);
    }

    /**
     * Adds an exclusion.
     *
     * @param exclusion the exclusion to add
     */
    public static void addExclusion(final String exclusion) {
        exclusions.add(exclusion);
    }

    /**
     * Registers a transformer.
     *
     * @param transformerClassName the transformer class name
     */
    public static void registerTransformer(final String transformerClassName) {
        try {
            // The class needs a public no-arg constructor. Reflection failures become
            // RuntimeException, and a class that is not an IClassTransformer fails with
            // ClassCastException.
            final IClassTransformer transformer = (IClassTransformer) Class.forName(transformerClassName).getConstructor().newInstance();
            transformers.add(transformer);
            if (transformer instanceof IClassNameTransformer) {
                nameTransformers.add((IClassNameTransformer) transformer);
            }
        } catch (final ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Transforms the target class.
     *
     * @param ownerName       the untransformed class name, passed first to each transformer and
     *                        used for the exclusion check
     * @param transformedName the transformed class name
     * @param buf             the bytecode of the class to transform
     * @param enviro          the environment
     *
     * @return the transformed class bytecode
     */
    public ByteBuffer transform(final String ownerName, final String transformedName, ByteBuffer buf, final ClassOrigin enviro) {
        // The mod's own (FC) and library classes and excluded names return buf unchanged, even when
        // buf is null.
        if ((enviro == ClassOrigin.FC) || (enviro == ClassOrigin.LIBRARY) || isExcluded(ownerName)) {
            return buf;
        }

        byte[] basicClass;
        if (buf == null) {
            basicClass = null;
        } else {
            // buf must be array-backed, because array() throws otherwise. The backing array is
            // reused only when the buffer starts at offset 0 and spans it fully; otherwise the
            // readable bytes are copied. For example, offset 0, position 4 and remaining 10 copy
            // array[4..14).
            final int pos = buf.arrayOffset() + buf.position();
            if ((pos <= 0) && (buf.remaining() == buf.capacity())) {
                basicClass = buf.array();
            } else {
                basicClass = Arrays.copyOfRange(buf.array(), pos, pos + buf.remaining());
            }
        }

        // Iteration runs over a snapshot of the copy-on-write list, so a transformer registered
        // mid-pass is first applied on the next call. Each transformer receives the previous one's
        // output, in registration order.
        for (final IClassTransformer transformer : (List<IClassTransformer>) transformers) {
            basicClass = transformer.transform(ownerName, transformedName, basicClass);
        }

        // A new buffer is wrapped only when the bytes are not buf's own array. If the transformers
        // end with null, the original buf is returned.
        if ((basicClass != null) && ((buf == null) || (basicClass != buf.array()))) {
            buf = ByteBuffer.wrap(basicClass);
        }

        return buf;
    }

    /**
     * Gets a value indicating whether the specified class is excluded from transformation.
     *
     * @param owner the name of the class
     *
     * @return <tt>true</tt> if the name starts with a registered exclusion; otherwise <tt>false</tt>
     */
    private static boolean isExcluded(final String owner) {
        for (final String x : (List<String>) exclusions) {
            // This is a prefix match, so an exclusion "a.b" also excludes "a.bc".
            if (owner.startsWith(x)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Excluded names are returned unchanged. Otherwise each name transformer is applied in
     * registration order.
     */
    public String mapName(final String owner) {
        if (isExcluded(owner)) {
            return owner;
        }

        String name = owner;
        for (final IClassNameTransformer nameTransformer : (List<IClassNameTransformer>) nameTransformers) {
            name = nameTransformer.remapClassName(name);
        }
        return name;
    }

    /**
     * Applies the name transformers in the same order as mapName, not in reverse.
     */
    public String unmapName(final String ownerName) {
        if (isExcluded(ownerName)) {
            return ownerName;
        }

        String name = ownerName;
        for (final IClassNameTransformer nameTransformer : (List<IClassNameTransformer>) nameTransformers) {
            name = nameTransformer.unmapClassName(name);
        }
        return name;
    }
}
