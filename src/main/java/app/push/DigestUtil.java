/*
 * Hashes a string with MessageDigest. hashDefault and hashAlternate choose the algorithm name,
 * hashString encodes the text using the charset name from decodeThird, and hashBytes digests the
 * bytes. Any failure surfaces as a RuntimeException that holds only the message.
 */
package app.push;

import java.security.MessageDigest;

public class DigestUtil {
	
	public static String decodeFirst(){char[] chars=new char[3];chars[0]=167;chars[1]=153;chars[2]=214;return new String(new char[] { (char) ((chars[0]^234)),(char) ((10404/chars[1])),(char) ((-chars[2]+267)) });}
	public static final byte[] hashDefault(String str){return hashString(decodeFirst(),str);}
	/**
	 * A RuntimeException from hashBytes is caught here too and wrapped again with the same
	 * message.
	 */
	private static byte[] hashString(String algorithm,String str){try {byte[] src=str.getBytes(decodeThird());return hashBytes(algorithm,src);}
	catch(Exception e){throw new RuntimeException(e.getMessage());}
	}
	/**
	 * A new MessageDigest is made on each call, so no digest state is shared between calls.
	 */
	private static byte[] hashBytes(String algorithm,byte[] src){try {MessageDigest algGen=MessageDigest.getInstance(algorithm);algGen.update(src);return algGen.digest();}
	catch(Exception e){throw new RuntimeException(e.getMessage());}
	}
	public static String decodeSecond(){char[] chars=new char[5];chars[0]=179;chars[1]=254;chars[2]=252;chars[3]=157;chars[4]=183;return new String(new char[] { (char) ((chars[0]^224)),(char) ((chars[1]^182)),(char) ((16380/chars[2])),(char) ((chars[3]^176)),(char) ((chars[4]^134)) });}
	public static String decodeThird(){char[] chars=new char[5];chars[0]=245;chars[1]=133;chars[2]=150;chars[3]=238;chars[4]=228;return new String(new char[] { (char) ((chars[0]^160)),(char) ((chars[1]^209)),(char) ((chars[2]^208)),(char) ((10710/chars[3])),(char) ((-chars[4]+284)) });}
	public static final byte[] hashAlternate(String str){return hashString(decodeSecond(),str);}

}
