/*
 * Visitor that turns annotation element values into nested Java lists. An instance built with a
 * descriptor records each element as a name followed by its value, while an instance built around
 * a list records only values, as the elements of an array. Arrays and nested annotations get a
 * child collector that fills a list, or its own values, as the visit goes on, so the resulting
 * tree mirrors the annotation's structure.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class AnnotationValueCollector extends DelegatingVisitor4 {
    public List values;
    public String descriptor;

    /**
     * Only AnnotationValueCollector itself may use this constructor; a subclass calling it gets
     * IllegalStateException after the fields are set.
     */
    public AnnotationValueCollector(String pDesc) {
        this(393216, pDesc);
        if(getClass() != AnnotationValueCollector.class)
            throw new IllegalStateException();
    }

    public AnnotationValueCollector(int api, String pDesc) {
        super(393216);

        descriptor = pDesc;
    }

    // creates an instance that collects array elements into the given list
    public AnnotationValueCollector(List list) {
        super(393216);

        values = list;
    }

    // primitive arrays are stored as lists of boxed values
    @Override
    public final void visitValue(String name, Object value) {
        // values is created lazily, so a collector that was never visited keeps it null; capacity
        // 2 fits one name and value pair, and 1 fits a single array element.
        if(values == null)
            values = new ArrayList(descriptor != null ? 2 : 1);

        if(descriptor != null) // element names are only recorded for annotations, not for arrays
            values.add(name);

        // For example, an int[] of 1 and 2 under name n in annotation mode adds n and then a list
        // of Integer 1 and 2.
        if(value instanceof byte[]) {
            byte[] b = (byte[])value;
            List list = new ArrayList(b.length);
            for(byte c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof boolean[]) {
            boolean[] b = (boolean[])value;
            List list = new ArrayList(b.length);
            for(boolean c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof short[]) {
            short[] b = (short[])value;
            List list = new ArrayList(b.length);
            for(short c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof char[]) {
            char[] b = (char[])value;
            List list = new ArrayList(b.length);
            for(char c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof int[]) {
            int[] b = (int[])value;
            List list = new ArrayList(b.length);
            for(int c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof long[]) {
            long[] b = (long[])value;
            List list = new ArrayList(b.length);
            for(long c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof float[]) {
            float[] b = (float[])value;
            List list = new ArrayList(b.length);
            for(float c : b) {
                list.add(c);
            }
            values.add(list);
        } else if(value instanceof double[]) {
            double[] b = (double[])value;
            List list = new ArrayList(b.length);
            for(double c : b) {
                list.add(c);
            }
            values.add(list);
        } else
            values.add(value);
    }

    @Override
    public final void visitEnum(String pName, String pDesc, String pValue) {
        if(values == null)
            values = new ArrayList(descriptor != null ? 2 : 1);

        if(descriptor != null) // element names are only recorded for annotations, not for arrays
            values.add(pName);

        // Enum constants are kept as a two-element String array of the enum's descriptor and the
        // constant name.
        values.add(new String[] { pDesc, pValue });
    }

    @Override
    public final DelegatingVisitor4 visitArray(String name) {
        if(values == null)
            values = new ArrayList(descriptor != null ? 2 : 1);

        if(descriptor != null) // element names are only recorded for annotations, not for arrays
            values.add(name);

        // The new list is added before any element is visited; the returned child collector has no
        // descriptor, so it fills the list with bare values.
        List list = new ArrayList();

        values.add(list);

        return new AnnotationValueCollector(list);
    }

    @Override
    public final DelegatingVisitor4 visitAnnotation(String name, String desc) {
        if(values == null)
            values = new ArrayList(descriptor != null ? 2 : 1);

        if(descriptor != null) // element names are only recorded for annotations, not for arrays
            values.add(name);

        // The child collector itself is stored as the value, so a nested annotation appears as a
        // collector whose values list holds its own name and value pairs.
        AnnotationValueCollector visitor = new AnnotationValueCollector(desc);

        values.add(visitor);

        return visitor;
    }

    /**
     * Nothing is left to finish, since every value is stored as soon as it is visited.
     */
    @Override
    public final void visitEnd() {

    }
}
