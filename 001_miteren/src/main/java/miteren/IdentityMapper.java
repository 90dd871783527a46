/*
 * Name remapper that returns every class, field and method name exactly as given, ignoring owner
 * and descriptor.
 */
package miteren;

final class IdentityMapper implements NameRemapper {

    @Override
    public final String remapField(String owner, String name, String desc) {
        return name;
    }

    @Override
    public final String remapMethod(String owner, String name, String desc) {
        return name;
    }

    @Override
    public final String remapClass(String name) {
        return name;
    }
}
