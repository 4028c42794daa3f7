/*
 * Keeps key/value pairs in a growable array of NumberBuffer entries, found by linear search;
 * adding a key already present overwrites that entry in place, so keys stay unique and entries
 * keep their first-insertion order.
 */
package syrodor.workbench.flasks.volumeTools;

public class MultiBuffer
{
	public double getKey(int offset)
	{
		return buffer[offset].getKey();
	}
	
	public double getValue(int offset)
	{
		return buffer[offset].getValue();
	}
	
	public int getSize()
	{
		return size;
	}
	
	public int getOffset(double key)
	{
		for (int i=0; i<size; i++)
			if (buffer[i].isValid(key))
				return i;
		
		return -1;
	}
	
	/**
	 * True finds the smallest key at or above key, false the largest at or below by negating both
	 * sides; keys {1,3,5} and key 2 give the offset of 3 or of 1, and -1 when none qualifies.
	 */
	public int getOffsetOfClosestKey(double key, boolean searchDirection)
	{
		int offset=-1;
		double closestKey = Double.NaN;
		int searchMultiplier = 1;
		if (!searchDirection) searchMultiplier *= -1;

		for (int i=0; i<size; i++)
		{
			double testKey = buffer[i].getKey();
			
			if (key*searchMultiplier <= testKey*searchMultiplier 
				&& (Double.isNaN(closestKey) || testKey*searchMultiplier < closestKey*searchMultiplier) )
			{
				offset = i;
				closestKey = testKey;
			}
		}
		
		return offset;
	}
	
	public void add(double key, double value)
	{
		int offset = getOffset(key);
		if (offset == -1)
		{
			offset = size;
			if (size==buffer.length) extend();
			size++;
		}
		
		buffer[offset] = new NumberBuffer(key, value);
	}
	
	public void add(NumberBuffer[] otherBuffer)
	{
		for (int i=0; i<otherBuffer.length; i++)
		{
			add(otherBuffer[i].getKey(), otherBuffer[i].getValue());
		}
	}
	
	public void add(MultiBuffer otherBuffer)
	{
		for (int i=0; i<otherBuffer.getSize(); i++)
		{
			add(otherBuffer.getKey(i), otherBuffer.getValue(i));
		}			
	}
	
	private void extend()
	{
		// Capacity grows by half, rounded: 4 becomes 6, then 9.
		int newSize = (int) Math.round((buffer.length*1.5));
		NumberBuffer[] newBuffer = new NumberBuffer[newSize];
		for (int i=0; i<size; i++)
		{
			newBuffer[i] = buffer[i];
		}
		
		buffer = newBuffer;
	}
	
	private NumberBuffer[] buffer = new NumberBuffer[4];
	private int size = 0;
}
