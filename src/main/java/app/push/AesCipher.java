/*
 * Encrypts and decrypts byte arrays with a key that is fixed for each instance. The constructor
 * sizes the caller's key bytes through buildKey. Encrypt and decrypt each get a fresh Cipher for
 * the transformation from decodeTransformation, set it up with that key and the shared iv, and
 * process all input in one doFinal call. Both directions use the same key, iv and transformation,
 * so output from encrypt decrypts with any instance built from the same key bytes.
 */
package app.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	private SecretKeySpec key=null;
	private byte[] iv={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Built once per instance and passed to Cipher.getInstance on every encrypt and decrypt call.
	 */
	private String transformation=decodeTransformation();

	/**
	 * Each output char comes from one table entry through its own XOR, division or subtraction.
	 */
	public static String decodeTransformation(){char[] chars=new char[20];chars[0]=176;chars[1]=156;chars[2]=172;chars[3]=195;chars[4]=214;chars[5]=168;chars[6]=146;chars[7]=210;chars[8]=251;chars[9]=222;chars[10]=224;chars[11]=182;chars[12]=250;chars[13]=147;chars[14]=208;chars[15]=249;chars[16]=218;chars[17]=233;chars[18]=205;chars[19]=132;return new String(new char[] { (char) ((chars[0]^241)),(char) ((10764/chars[1])),(char) ((-chars[2]+255)),(char) ((-chars[3]+242)),(char) ((-chars[4]+281)),(char) ((chars[5]^234)),(char) ((chars[6]^209)),(char) ((9870/chars[7])),(char) ((20080/chars[8])),(char) ((chars[9]^149)),(char) ((15008/chars[10])),(char) ((15106/chars[11])),(char) ((-chars[12]+303)),(char) ((-chars[13]+227)),(char) ((chars[14]^177)),(char) ((chars[15]^157)),(char) ((chars[16]^190)),(char) ((-chars[17]+338)),(char) ((22550/chars[18])),(char) ((13596/chars[19])) });}
	// Pads or truncates the key to 16, 24 or 32 bytes, filling missing bytes with zeros.
	private SecretKeySpec buildKey(byte[] keyBytes){int keySize=keyBytes.length<=16?16:(keyBytes.length>24?32:24);byte[] keyBytesTmp=new byte[keySize];for (int i=0;i<keySize;i++){if (i<keyBytes.length){keyBytesTmp[i]=keyBytes[i];}
	else{keyBytesTmp[i]=0;}
	}
	// A 20-byte key becomes 24 bytes with the last four zero, and a 40-byte key keeps only its
	// first 32 bytes.
	return new SecretKeySpec(keyBytesTmp,decodeAlgorithm());}
	public static String decodeAlgorithm(){char[] chars=new char[3];chars[0]=170;chars[1]=254;chars[2]=144;return new String(new char[] { (char) ((11050/chars[0])),(char) ((17526/chars[1])),(char) ((-chars[2]+227)) });}
	public AesCipher(byte[] keyBytes){this.key=buildKey(keyBytes);}
	/**
	 * No Cipher object outlives a call, and checked exceptions reach the caller unwrapped.
	 */
	public byte[] encrypt(byte[] src) throws NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException,InvalidAlgorithmParameterException,IllegalBlockSizeException,BadPaddingException{Cipher cipher=Cipher.getInstance(transformation);cipher.init(Cipher.ENCRYPT_MODE,key,new IvParameterSpec(iv));return cipher.doFinal(src);}
	public byte[] decrypt(byte[] src) throws NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException,InvalidAlgorithmParameterException,IllegalBlockSizeException,BadPaddingException{Cipher cipher=Cipher.getInstance(transformation);cipher.init(Cipher.DECRYPT_MODE,key,new IvParameterSpec(iv));return cipher.doFinal(src);}

}
