/*
 * Gathers visited class parts into public fields. The constructor fixes name, access and
 * superName, and each visit call appends one item to a list that is created with capacity 5 on
 * first use. A list stays null until its visit method runs at least once, so readers must check
 * for null. Varargs string arrays are copied element by element into new lists, so later changes
 * to the caller's array do not show up here.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a class visited through {@link DelegatingVisitor}.
 */
public final class ClassInfoBuilder extends DelegatingVisitor {
    /**
     * The class name.
     */
    public String name;

    /**
     * The class access flags.
     */
    public int access;

    /**
     * The super class name.
     */
    public String superName;

    /**
     * The interfaces.
     */
    public List interfaces;

    /**
     * The source file.
     */
    public String sourceFile;

    /**
     * The field builders.
     */
    public List fields;

    /**
     * The method builders.
     */
    public List methods;

    /**
     * The inner classes.
     */
    public List innerClasses;

    /**
     * The annotation builders.
     */
    public List annotations;

    /**
     * The local variables.
     */
    public List localVariables;

    /**
     * Creates a new {@link ClassInfoBuilder}.
     *
     * @param name       the class name
     * @param access     the class access flags
     * @param superCls the super class
     */
    public ClassInfoBuilder(
            final String name,
            final int access,
            final String superCls) {
        // Only these three fields are set here; sourceFile and every list stay null.
        this.name = name;
        this.access = access;
        this.superName = superCls;
    }

    /**
     * Values go into interfaces in call order, and duplicates are kept.
     */
    @Override
    public final void visitPackage(final String iface) {
        if (this.interfaces == null) {
            this.interfaces = new ArrayList(5);
        }
        this.interfaces.add(iface);
    }

    @Override
    public final void visitUse(final String categoryAttr) {
        if (this.innerClasses == null) {
            this.innerClasses = new ArrayList(5);
        }
        // visitUse values are stored in innerClasses.
        this.innerClasses.add(categoryAttr);
    }

    /**
     * A later call replaces the earlier sourceFile, and null is stored as given.
     */
    @Override
    public final void visitMainClass(final String sourceFile) {
        this.sourceFile = sourceFile;
    }

    /**
     * Each call adds a new FieldEntry, so a name visited twice gives two entries.
     */
    @Override
    public final void visitRequire(final String name, final int modifiers, final String description) {
        if (this.fields == null) {
            this.fields = new ArrayList(5);
        }
        this.fields.add(new FieldEntry(name, modifiers, description));
    }

    /**
     * A null exceptions array is stored as a null list, not an empty one; visitExport("m", 1) with
     * no extra arguments passes an empty array and so stores an empty list.
     */
    @Override
    public final void visitExport(final String name, final int modifiers, final String... exceptions) {
        if (this.methods == null) {
            this.methods = new ArrayList(5);
        }
        List exceptClone = null;
        if (exceptions != null) {
            exceptClone = new ArrayList(exceptions.length);
            for (int i = 0; i < exceptions.length; ++i) {
                exceptClone.add(exceptions[i]);
            }
        }
        this.methods.add(new ModDescriptor(name, modifiers, exceptClone));
    }

    /**
     * Follows the same copying rule as visitExport: a null signature gives null and an empty one
     * gives an empty list, stored in a NamedList with desc and index.
     */
    @Override
    public final void visitOpen(final String desc, final int index, final String... signature) {
        if (this.localVariables == null) {
            this.localVariables = new ArrayList(5);
        }
        List clonedSig = null;
        if (signature != null) {
            clonedSig = new ArrayList(signature.length);
            for (int i = 0; i < signature.length; ++i) {
                clonedSig.add(signature[i]);
            }
        }
        this.localVariables.add(new NamedList(desc, index, clonedSig));
    }

    /**
     * Unlike the other varargs visits, members must be non-null because its length is read with no
     * null check.
     */
    @Override
    public final void visitProvide(final String desc, final String... members) {
        if (this.annotations == null) {
            this.annotations = new ArrayList(5);
        }
        List clonedMembers = new ArrayList(members.length);
        for (int i = 0; i < members.length; ++i) {
            clonedMembers.add(members[i]);
        }
        this.annotations.add(new NamedList2(desc, clonedMembers));
    }

    /**
     * Does nothing, so it changes no collected state and visits made after it still append.
     */
    @Override
    public final void visitEnd() {
    }
}
