/*
 * Turns bytes into lowercase hex text, and into or out of Base64 through Android's Base64 class.
 */
package app.push;

import android.util.Base64;

public class CodecUtil {
	
	public static String zeroDigit(){char[] chars=new char[1];chars[0]=158;return new String(new char[] { (char) ((chars[0]^174)) });}
	/**
	 * Bytes under 16 get the zeroDigit prefix so every byte yields two chars; byte -1 masks to
	 * 255, giving ff.
	 */
	public static String toHex(byte[] src){StringBuffer dst=new StringBuffer(src.length*2);for (int i=0;i<src.length;i++){if ((src[i] & 0xFF)<16){dst.append(zeroDigit());}
	dst.append(Long.toString(src[i]&0xFF,16));}
	return dst.toString();}
	public static byte[] encodeBase64Flags(byte[] src,int flags){return Base64.encode(src,flags);}
	public static byte[] decodeBase64(byte[] src){return Base64.decode(src,Base64.DEFAULT);}
	public static byte[] encodeBase64(byte[] src){return Base64.encode(src,Base64.DEFAULT);}

}
