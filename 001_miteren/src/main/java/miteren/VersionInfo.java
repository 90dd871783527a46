/*
 * Metadata for one mod, set once in the constructor: parsed version numbers, dependencies, hash,
 * signature bytes and descriptive strings, plus a mutable index starting at 0.
 */
package miteren;

import java.util.Set;

public final class VersionInfo {
	public final String id;
	public final String name;
	public final Set dependencies;
	public final int major;
	public final int minor;
	public final String hash;
	public final byte[] signature;
	public final String website;
	public final String description;
	public final String author;
	public final String url;
	public int index=0;
	public final String license;
	
	
	public VersionInfo(String modVersion, Set deps, String usedHash, byte[] verifiedCert, String author, String description, String url, String license, String name, String website, String modid) {
		// modVersion needs one dot with an integer on each side, e.g. "1.12" gives major 1 and
		// minor 12; with no dot substring throws, and "1.2.3" fails parsing "2.3" with
		// NumberFormatException.
		int split=modVersion.indexOf('.');
		major=Integer.parseInt(modVersion.substring(0, split));
		minor=Integer.parseInt(modVersion.substring(split+1));
		dependencies=deps;
		hash=usedHash;
		signature=verifiedCert;
		this.author=author;
		this.description=description;
		this.url=url;
		this.license=license;
		this.name=name;
		this.website=website;
		id=modid;
	}
	private int refCount=1;
}
