/*
 * A RenderFilter that rewrites, in each method it is given, object creation of fromType into a
 * call to the method named by toType, written as owner path plus a final name segment. reset
 * clears the match count, accepts performs the rewrite and always returns false, and isEnabled
 * afterwards compares the count with minCount, so the three are called in that order.
 */
package miteren;

import java.util.ListIterator;

final class ConstructorRedirectTransformer implements RenderFilter {
	
	private String fromType;
	private String owner;
	private String toType;
	private int minCount;
	private int matchCount;
	private boolean passThis;
	
	public ConstructorRedirectTransformer(String from, String to) {
		fromType=from;
		owner=null;
		toType=to;
		minCount=1;
		passThis=true;
	}
	
	@Override
	public final void reset() {
		matchCount=0;
	}
	
	@Override
	public final boolean accepts(ClassNodeBuilder c, MethodBuilder m) {
		ListIterator<FlowBlock> i=Utils.instructionIterator(m.code);
		while(i.hasNext()) {
			FlowBlock v;
			if((v=i.next()) instanceof NbtStringTag) {
				NbtStringTag s=(NbtStringTag)v;
				String type=Utils.toInternalName(s.value);
				if(fromType.equals(Utils.normalizeName(type))) {
					int p=i.previousIndex();
					
					FlowBlock u;
					// Scans forward to the constructor call whose owner is the matched
					// instruction's value; the rewritten call then produces the object instead.
					while(Utils.opcodeOf(u=i.next())!=183 || !((ConstantCopy)u).owner.equals(s.value) || !((ConstantCopy)u).name.equals("<init>")) {
						//skip ahead to the matching constructor call
					}
					
					ConstantCopy c2=((ConstantCopy)u);
					Utils.setOpcode(c2,184);
					
					// The last slash splits toType, e.g. a/b/Factory/make gives owner a/b/Factory
					// and name make.
					int split=toType.lastIndexOf('/');
					c2.owner=toType.substring(0, split);
					c2.name=toType.substring(split+1);
					// Drops the trailing )V, optionally appends the transformed class as a
					// parameter and returns the created type, e.g. (I)V becomes (ILpkg/Cls;)Lx/Y;.
					c2.desc=c2.desc.substring(0, c2.desc.length()-2)+(passThis?("L"+c.name+";"):"")+")L"+type+";";
					
					if(passThis) {
						// An instruction on local slot 0 is inserted before the call to supply the
						// added class-typed parameter.
						Utils.insertInstruction(m.code, c2, new VarInsn(25,0));
					}
					
					// Deletes the matched instruction and the one right after it, starting from
					// the saved index p.
					ListIterator<FlowBlock> x=Utils.listIteratorAt(m.code, p);
					x.next();
					x.remove();
					x.next();
					x.remove();
					
					matchCount++;
				}
			}
		}
		return false;
	}
	
	@Override
	public final String toString() {
		return "if "+Utils.toTypeName(fromType)+" "+Utils.toTypeName(owner)+" "+matchCount+" "+minCount;
	}
	
	@Override
	public final boolean isEnabled() {
		return Utils.atLeast(matchCount,minCount);
	}
}
