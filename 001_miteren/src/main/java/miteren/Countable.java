/*
 * Declares count(); DescriptorType implements it as a slot width.
 */
package miteren;

public interface Countable
{
    int count();
}
