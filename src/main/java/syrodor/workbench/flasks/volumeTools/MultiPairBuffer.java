package syrodor.workbench.flasks.volumeTools;

/** Maps double keys to pairs of values, using parallel arrays and a linear search. */
public class MultiPairBuffer
{
	public void clear()
	{
		keys = new double[4];
		values = new double[4][2];
		length = 0;
	}
	
	/** Adds a buffer of any value to the list; or, if a buffer of the same key is already present, replaces it */
	public void addBuffer(double key, double[] value)
	{
		// Keys match only with ==, so 0.0 and -0.0 are the same key, and NaN never matches itself.
		int o = offset(key);
		if (o != -1)
		{
			// The caller's array itself is stored, not a copy, so later changes to it show in this
			// buffer.
			values[o] = value;
		}
		else {
			// The length is raised before the capacity check, so the arrays grow as soon as they
			// become full.
			length++;
			if (length >= keys.length)
				extend();
			
			keys[length-1] = key;
			values[length-1] = value;
		}
	}
	
	private int offset(double key)
	{
		int i=0;
		// Linear search over the stored keys
		for (i=0; i<length; i++) {if (keys[i] == key) break;}
		if (i==length) return -1; else return i;
	}
	
	/** O(length). */
	public boolean contains(double key)
	{
		if (offset(key) != -1) return true; else return false;
	}
	
	public double[] getValue(double key)
	{
		int o = offset(key);
		
		if (o == -1) return null;
		
		return values[o];
	}
	
	private void extend()
	{
		// For example, a length of 4 gives a new capacity of 22.
		int newLength = (int) (length * 1.5 + 16);
		double[] newKeys = new double[newLength];
		double[][] newValues = new double[newLength][2];
		
		for (int i=0; i<keys.length; i++)
		{
			newKeys[i] = keys[i];
			newValues[i] = values[i];
		}
		
		keys = newKeys;
		values = newValues;
	}
	
	// We store the keys on a parallel array with the "values"
	double[] keys=new double[4];
	double[][] values = new double[4][2];
	int length = 0;
}
