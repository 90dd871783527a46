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
		IProperty a=(IProperty)o1;
		IProperty b=(IProperty)o2;
		// 3 values round up to 4 and waste 1; 5 round up to 8 and waste 3. So a 3-value property
		// sorts first.
		int countA=LightingHelper.getValues(a).length;
		int countB=LightingHelper.getValues(b).length;
		int wasteA=Utils.roundUpPow2(countA);
		wasteA-=countA;
		int wasteB=Utils.roundUpPow2(countB);
		wasteB-=countB;
		return Integer.compare(wasteA, wasteB);
	}
	
	public PropertyLengthComparator() {}
}
