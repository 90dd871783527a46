package miteren;

import java.util.List;

/**
 * One try-catch range. visibleTypes and types stay null until MethodBuilder.visitTryCatchAnnotation
 * adds to them.
 */
public final class TryCatchEntry {
	public ReferenceNode start;
	public ReferenceNode end;
	public ReferenceNode handler;
	public String type;
	public List visibleTypes;
	public List types;

	public TryCatchEntry(ReferenceNode start, ReferenceNode end, ReferenceNode handler, String type) {
		this.start = start;
		this.end = end;
		this.handler = handler;
		this.type = type;
	}
}
