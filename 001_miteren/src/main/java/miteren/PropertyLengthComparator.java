package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

final class PropertyLengthComparator implements Comparator {
	/*
		Orders properties by how many slots stay unused when their value
		count is rounded up to a power of two
	*/
	@Override
	public final int compare(Object o1, Object o2) {
		IProperty n=(IProperty)o1;
		IProperty v=(IProperty)o2;
		// 3 values round up to 4 and waste 1; 5 round up to 8 and waste 3. So a 3-value property
		// sorts first.
		int sq=LightingHelper.getValues(n).length;
		int sq2=LightingHelper.getValues(v).length;
		int sz=Utils.roundUpPow2(sq);
		sz-=sq;
		int sz2=Utils.roundUpPow2(sq2);
		sz2-=sq2;
		return Integer.compare(sz, sz2);
	}
	
	public PropertyLengthComparator() {}
}
