/*
 * Two bit flags: first is 1, and second is first shifted left once, which gives 2.
 */
package miteren;

final class ModeConstants {
    public static final int first = 1,
    
    second = first << 1;
}
