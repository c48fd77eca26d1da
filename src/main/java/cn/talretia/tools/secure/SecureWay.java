/*
 * Declares encode and decode, each mapping a byte array to a byte array.
 */
package cn.talretia.tools.secure;

public interface SecureWay {
	byte[] encode(byte[] bytes);

	byte[] decode(byte[] bytes);

}
