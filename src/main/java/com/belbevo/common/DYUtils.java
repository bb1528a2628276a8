/*
 * Static helpers used across the SDK: hex encoding and decoding of bytes and strings, and PBKDF2
 * key derivation from a seed. It also offers an MD5 digest in lowercase hex, the external storage
 * path, and flattening an XML document into a name-to-text map. The hex methods build on each
 * other: toHex(String) and getRawKey both call toHex(byte[]), and fromHex calls toByte.
 */
package com.belbevo.common;

import android.os.Environment;

import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DYUtils {
	/**
	 * Indexed by a 4-bit value, so toHex output is uppercase.
	 */
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * A fixed salt makes the derived key depend only on the seed; getBytes uses the platform
	 * default charset.
	 */
	private static final byte[] KEY_SALT = "com.belbevo.common.DYUtils".getBytes();

	/**
	 * Returns a 128-bit (16-byte) AES key derived from seed with PBKDF2, the same key for the same
	 * seed on every SDK level.
	 */
	public static byte[] getRawKey(byte[] seed) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// The seed is hex-encoded because PBEKeySpec takes the password as chars. Example: seed
		// bytes {0x1A, 0xFF} become the chars "1AFF"; 100000 iterations with a 128-bit length
		// yield 16 key bytes.
		PBEKeySpec spec = new PBEKeySpec(toHex(seed).toCharArray(), KEY_SALT, 100000, 128);
		return factory.generateSecret(spec).getEncoded();
	}

	public static String toHex(String txt) {
		// Encodes with the default charset, so the result can differ across platforms for
		// non-ASCII text.
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	public static byte[] toByte(String hexString) {
		// An odd-length input drops its last char; for example, "ABC" gives one byte, 0xAB. Each
		// pair is parsed base 16, so "FF" becomes 255, and byteValue wraps it to -1; a non-hex
		// pair throws NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		// Both null and an empty array give "".
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// Masking is needed because >> sign-extends. Example: b = -1 (0xFF) gives b >> 4 = -1, and
		// & 0x0f makes it 15, so "F" is appended twice and the result is "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * Description: 获取SD卡路径
	 *
	 * @return String SD卡路径
	 */
	public static String getExternalStoragePath() {
		// 取得SD卡路径
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			// Reached only when storage is mounted and writable; otherwise the method returns
			// null, and callers must check for it.
			String SDCardPath = Environment.getExternalStorageDirectory()
					.getPath();
			// Ending in "/" lets callers append a file name directly.
			if (!SDCardPath.endsWith("/")) {
				SDCardPath += "/";
			}
			return SDCardPath;
		}
		return null;
	}

	public static String getMD5(String info) {
		// If MD5 is unavailable, the stack trace is printed and "" is returned; a null info throws
		// NullPointerException.
		String digestString = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes());
			byte[] digestBytes = md5.digest();
			digestString = toHex(digestBytes);
			// The result is always 32 lowercase hex chars, for example
			// "d41d8cd98f00b204e9800998ecf8427e" for "".
			digestString = digestString.toLowerCase(Locale.US);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digestString;
	}

	public static HashMap<String, String> parseXML(String xml) throws Exception {
		Document doc = null;
		// 不加载外部实体和外部DTD
		SAXReader reader = new SAXReader();
		// These features must be set before read so the parser does not fetch entities or DTDs
		// named inside the input.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		doc = reader.read(new StringReader(xml)); // 将字符串转为XML
		Element rootElt = doc.getRootElement(); // 获取根节点
		HashMap<String, String> xmlMap = new HashMap<String, String>();
		// The map is flat: only leaf elements produce entries, and nesting is lost.
		recursiveParseXML(rootElt, xmlMap);
		return xmlMap;
	}

	private static void recursiveParseXML(Element rootElt,
			HashMap<String, String> xmlMap) {
		List<?> lists = rootElt.elements();// 获取根节点下所有节点
		// A leaf maps its name to its text, and a later element with the same name overwrites an
		// earlier one. Example: <r><a>1</a><b><a>2</a></b></r> yields {a=2}; a root with no
		// children maps its own name. Attributes and the text of non-leaf elements are dropped.
		if (lists.size() == 0) { // 如果节点下没有子节点
			xmlMap.put(rootElt.getName(), rootElt.getText());
		} else { // 如果节点下有子节点
			for (Iterator<?> iter = lists.iterator(); iter.hasNext();) {
				Element temp = (Element) iter.next();
				recursiveParseXML(temp, xmlMap);
			}
		}
	}

}
