/*
 * Combines fixed elements of a byte array with int arithmetic, truncating the result to a short or
 * byte.
 */
package app.core;

public class Checksum {

	public static short checksumShort(byte[] structure)
	{
		return (short) ((structure[11] + structure[9]) * structure[8] * structure[10]);
	}
	
	public static byte checksumByte(byte[] structure)
	{
		return (byte) ((byte)(structure[3] * 128) +
							 (byte)(structure[8] * 8) +
							 (byte)(structure[14] * 9) );
	}
}

/* EOF */
