/*
 * The two build kinds: a test version and a dedicated server.
 */
package miteren;

public enum BuildType
{
    TestVersion,
    
    DedicatedServer
}
