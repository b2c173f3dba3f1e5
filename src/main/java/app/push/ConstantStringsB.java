/*
 * Rebuilds two short strings, each char derived from one table entry by XOR or division; no state
 * is kept and every call returns a new String.
 */
package app.push;

public class ConstantStringsB {
	
	public static String decodeFirst(){char[] chars=new char[3];chars[0]=237;chars[1]=146;chars[2]=154;return new String(new char[] { (char) ((chars[0]^143)),(char) ((15330/chars[1])),(char) ((chars[2]^244)) });}
	public static String decodeSecond(){char[] chars=new char[4];chars[0]=168;chars[1]=210;chars[2]=243;chars[3]=249;return new String(new char[] { (char) ((chars[0]^204)),(char) ((23940/chars[1])),(char) ((26244/chars[2])),(char) ((chars[3]^157)) });}

}
