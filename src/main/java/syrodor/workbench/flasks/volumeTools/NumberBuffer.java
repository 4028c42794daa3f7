/*
 * Holds one key/value pair; isValid matches keys by exact double equality, which MultiBuffer
 * relies on to find and overwrite an existing entry.
 */
package syrodor.workbench.flasks.volumeTools;

public class NumberBuffer
{
	public NumberBuffer(double key, double value)
	{
		setBuffer(key, value);
	}
	
	public boolean isValid(double testKey)
	{
		return (key == testKey);
	}
	
	public boolean isBelow(double testKey)
	{
		return key < testKey;
	}
	
	public double getValue()
	{
		return value;
	}
	
	public double getKey()
	{
		return key;
	}
	
	private void setBuffer(double key, double value)
	{
		this.key = key;
		this.value = value;
	}
	
	double key, value;
}
