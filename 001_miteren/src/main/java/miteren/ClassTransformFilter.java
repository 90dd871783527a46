package miteren;

import miteren.launch.ClassOrigin;

/**
 * A tree pass run by TransformerDispatcher: shouldTransform picks the classes whose tree is read,
 * shouldExclude edits the tree and reports whether the class is to be written again.
 */
public interface ClassTransformFilter {
   boolean shouldTransform(String name, ClassOrigin origin, boolean isTarget);

   boolean shouldExclude(String name, ClassNodeBuilder classNode);
}
