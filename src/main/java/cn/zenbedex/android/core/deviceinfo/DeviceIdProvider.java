/*
 * Returns a device id by reading up to three stored copies: a preference, a file in the app's
 * files directory, and an external-storage copy read through HelperJNI.tdread. Each copy is
 * decrypted with a key that HelperJNI.exprot places in O0o0o0o0o.o0OOO0ooo0o, and the value the
 * sources share is chosen, or a fresh UUID when none yields one. The chosen id goes to
 * IdPersistTask on a new thread. storeId, writeIdFile, writeExternalId and encryptValue are the
 * package-visible write side of the same sources. errorFlags is reset at the start of each
 * getDeviceId call, so getErrorFlags reports on the most recent call.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.O0o0o0o0o;
import cn.zenbedex.android.core.crypto.StringDecoder;
import cn.zenbedex.android.core.device.PermissionChecker;
import cn.zenbedex.android.core.device.SettingsReader;
import cn.zenbedex.android.core.device.StringUtils;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DeviceIdProvider
{
	/**
	 * Maps each usable decrypted id to how many sources hold it; it is replaced only when some
	 * source yields an id, so an all-blank call leaves the previous counts.
	 */
	static Map candidateCounts;
	private static final String prefKey = decodeString("", 22);
	private static final String fileName = decodeString("", 35);
	private static final String dirName = decodeString("", 124);

	// Bits 1-3: source missing, bits 5-7: decryption failed, 0x200/0x400: source disagrees with the chosen id
	private static int errorFlags = 0;

	/**
	 * Slot 0 of both arrays is a placeholder, so slots 1 to 3 match the type passed to
	 * decryptValue and the flag bits. Example: a missing preference plus a failed external
	 * decryption give errorFlags = (1<<1) | (16<<3) = 2 | 128 = 130.
	 */
	public static String getDeviceId(Context context)
	{
		String str1;
		DeviceIdProvider.errorFlags = 0;
		String[] allIDs = new String[4];
		String[] allStoredIDs = new String[4];
		allStoredIDs[0] = "";
		allStoredIDs[1] = readStoredId(context);
		allStoredIDs[2] = readIdFile(context);
		allStoredIDs[3] = readExternalId();

		for (int i = 1; i < 4; ++i)
		{
			if ((allStoredIDs[i] == null) || (allStoredIDs[i].length() == 0))
			{
				DeviceIdProvider.errorFlags |= 1 << i;
			}
		}

		allIDs[1] = decryptValue(1, allStoredIDs[1]);
		allIDs[2] = decryptValue(2, allStoredIDs[2]);
		allIDs[3] = decryptValue(3, allStoredIDs[3]);

		// With no source yielding an id, a new UUID is made and persisted, and the disagreement
		// bits are never set.
		if (StringUtils.allBlank(allIDs))
		{
			str1 = createUuid();
			Thread t = new Thread(new IdPersistTask(context, str1));
			t.setName(decodeString("", 58));
			t.start();
			return str1;
		}

		// Count how many sources agree on each id
		DeviceIdProvider.candidateCounts = new HashMap();
		// allIDs[0] is always null, so the emptiness test skips it, and ids equal to the decoded
		// reserved value are not counted. Example: preference and file hold A and the external
		// copy holds B, giving {A=2, B=1}.
		for (int i = 0; i < 4; ++i)
		{
			String id = allIDs[i];
			if ((!(TextUtils.isEmpty(id))) && (!(decodeString("", 108).equals(id))))
			{
				if (DeviceIdProvider.candidateCounts.containsKey(id))
				{
					DeviceIdProvider.candidateCounts.put(id, (Integer)DeviceIdProvider.candidateCounts.get(id) + 1);
				} else {
					DeviceIdProvider.candidateCounts.put(id, 1);
				}
			}

		}

		TreeMap descendingCountMap = new TreeMap(new CountComparator());

		descendingCountMap.putAll(DeviceIdProvider.candidateCounts);

		// Every stored id may be the reserved value: then a new one is made, as when none is stored
		str1 = descendingCountMap.isEmpty() ? createUuid() : (String)descendingCountMap.firstKey();
		// The id is persisted on every call, even when all copies agree, and on a new thread so
		// the caller does not wait for the writes.
		Thread thread1 = new Thread(new IdPersistTask(context, str1));
		thread1.setName(decodeString("", 14));
		thread1.start();

		// Only the preference and file copies are checked against the chosen id; a null slot,
		// whether missing or undecryptable, sets no disagreement bit.
		if ((allIDs[1] != null) && (!(str1.equals(allIDs[1]))))
		{
			DeviceIdProvider.errorFlags |= 512;
		}

		if ((allIDs[2] != null) && (!(str1.equals(allIDs[2]))))
		{
			DeviceIdProvider.errorFlags |= 1024;
		}

		return str1;
	}

	static int getErrorFlags() {
		return DeviceIdProvider.errorFlags;
	}

	/**
	 * The UUID goes into one field of O0o0o0o0o, but the result is read from o0o0oo after
	 * HelperJNI.exprot(2, 0), so it is whatever that call leaves there.
	 */
	private static String createUuid()
	{
		O0o0o0o0o.o0ooo0oo0oo0o = UUID.randomUUID().toString();
		HelperJNI.exprot(2, 0);
		return O0o0o0o0o.o0o0oo;
	}

	/**
	 * The key is fetched by HelperJNI.exprot(3, type), with one retry if O0o0o0o0o.o0OOO0ooo0o is
	 * still null; no key, a null value or any exception gives null.
	 */
	static String encryptValue(int type, String value)
	{
		HelperJNI.exprot(3, type);
		if (O0o0o0o0o.o0OOO0ooo0o == null)
		{
			HelperJNI.exprot(3, type);
		}
		if (O0o0o0o0o.o0OOO0ooo0o == null)
		{
			return null;
		}
		if (value == null)
		{
			return null;
		}
		try {
			byte[] encrypted = StringDecoder.encrypt(value.getBytes(decodeString("", 84)), O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 16)));
			return new String(encrypted, decodeString("", 51));
		} catch (Exception localException) {
		}
		return null;
	}

	/**
	 * Uses the same key fetch as encryptValue; empty input returns null with no flag, while an
	 * exception sets bit 16<<type, for example 32 for the file copy.
	 */
	private static String decryptValue(int type, String value)
	{
		HelperJNI.exprot(3, type);
		if (O0o0o0o0o.o0OOO0ooo0o == null)
		{
			HelperJNI.exprot(3, type);
		}
		if (O0o0o0o0o.o0OOO0ooo0o == null)
		{
			return null;
		}
		if (TextUtils.isEmpty(value))
		{
			return null;
		}
		try
		{
			byte[] encrypted = value.getBytes(decodeString("", 89));
			byte[] rawKey = O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 44));
			byte[] decrypted = StringDecoder.decrypt(encrypted, rawKey);
			return new String(decrypted, decodeString("", 49));
		} catch (Exception localException) {
		}
		DeviceIdProvider.errorFlags |= 16 << type;

		return null;
	}

	/**
	 * An empty stored preference becomes null so getDeviceId counts it as missing.
	 */
	private static String readStoredId(Context context)
	{
		String id = (String)SettingsReader.getDefaultValue(context, prefKey, (Object) "");
		if (id.equals("")) {
			return null;
		}

		return id;
	}

	static void storeId(Context context, String id)
	{
		SettingsReader.putString(context, prefKey, id);
	}

	private static String readIdFile(Context context)
	{
		File idFile = new File(context.getFilesDir().getAbsolutePath(), fileName);
		return readFile(idFile);
	}

	static void writeIdFile(Context context, String deviceId) {
		File file = new File(context.getFilesDir().getAbsolutePath(), fileName);
		writeFile(file, deviceId);
	}

	/**
	 * The path starts from a decoded default, may switch to the external storage directory
	 * depending on the storage state, and gets dirName appended; the directory is created before
	 * HelperJNI.tdread reads from it.
	 */
	private static String readExternalId()
	{
		String storageState = Environment.getExternalStorageState();
		String path = decodeString("", 22);
		if ("".equals(storageState))
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path = new StringBuilder(path).append(File.separator).append(dirName).toString();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return HelperJNI.tdread(path, 1, 1);
	}

	/**
	 * Builds its path the way readExternalId does, but writes only when
	 * PermissionChecker.hasPermission passes; the directory is created regardless.
	 */
	static void writeExternalId(Context context, String deviceId)
	{
		String storageState = Environment.getExternalStorageState();
		String path = decodeString("", 74);
		if ("".equals(storageState))
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path = new StringBuilder(path).append(File.separator).append(dirName).toString();

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		if (PermissionChecker.hasPermission(context, ""))
			HelperJNI.tdwrite(path, 1, 1, deviceId);
	}

	/**
	 * A single read into a 1024-byte buffer, so at most 1024 bytes are decoded; a missing,
	 * unreadable or empty file, or any exception, yields null.
	 */
	private static String readFile(File file) {
		try {
			if (!(file.exists()))
				return null;
			if (!(file.canRead()))
				return null;

			FileInputStream inputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = inputStream.read(buffer);
			inputStream.close();
			if (len == -1) {
				return null;
			}

			return new String(buffer, 0, len, decodeString("", 83));
		} catch (Exception e) {
		}
		return null;
	}

	private static boolean writeFile(File file, String content)
	{
		try {
			File temp = new File(file.toString());
			if (!(temp.exists())) {
				temp.createNewFile();
			}

			if (!(file.canWrite()))
				return false;

			FileOutputStream outputStream = new FileOutputStream(file);
			if (content == null) {
				return false;
			}

			outputStream.write(content.getBytes(decodeString("", 54)));
			outputStream.close();

			// Make the file world-readable, via a shell command or reflection as a fallback
			if (PermissionChecker.isSdkAtLeast(9)) {
				if (!file.setReadable(true, false)) {
					Runtime.getRuntime().exec(decodeString("", 67) + file.getAbsolutePath());
				}
			} else {
				file.getClass().getMethod(decodeString("", 8), new Class[] { Boolean.TYPE, Boolean.TYPE }).invoke(file, new Object[] { Boolean.TRUE, Boolean.FALSE });
			}

			// True is returned once the bytes are written, whatever happens to the readability
			// change, since neither the exec nor the reflective call result is checked.
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Each character pair becomes one byte, the first character's index in charTable as the high
	 * nibble and the second's as the low; an odd trailing character is dropped, and any exception
	 * prints its stack trace and returns null.
	 */
	public static String decodeString(String str, int height)
	{
		String charTable = "";
		try {
			int lengthOfByteSeq = str.length() / 2;
			char[] chars = str.toCharArray();
			byte[] byteSeq = new byte[lengthOfByteSeq];
			for (int i = 0; i < lengthOfByteSeq; ++i) {
				int pos = i * 2;
				int temp1 = charTable.indexOf(chars[pos]) << 4;
				int temp2 = charTable.indexOf(chars[(pos + 1)]);
				byteSeq[i] = (byte)(temp1 | temp2);
			}

			// Each byte is XORed with the previous encoded byte and the key
			byte indexFlag = (byte)(height ^ 0x53);
			byteSeq[0] = (byte)(byteSeq[0] ^ 0x32);
			int i = 1;
			for (byte b = byteSeq[0]; i < byteSeq.length; ++i)
			{
				byte byteVal = byteSeq[i];
				byteSeq[i] = (byte)(b ^ byteSeq[i] ^ indexFlag);
				b = byteVal;
			}

			return new String(byteSeq, ""); } catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
