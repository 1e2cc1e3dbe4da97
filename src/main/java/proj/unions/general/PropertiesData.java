/*
 * Lazily loads config.properties from the current Activity's assets into a shared Properties
 * object and serves typed lookups from it. Each string getter re-decodes the value from Latin-1
 * bytes to UTF-8, because Properties.load reads the stream as ISO-8859-1; the static getKey does
 * the same lookup through the singleton.
 */
package proj.unions.general;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

public class PropertiesData {
	private Properties properties = null;
	private static PropertiesData mPropertiesData;

	public PropertiesData() {
		// The first getInstance call needs SuperTools to supply an Activity; an IOException while
		// opening or reading is only printed.
		Activity activity = SuperTools.getInstance().getCurActivity();
		try {
			InputStream is = activity.getAssets().open("config.properties");
			this.properties = new Properties();
			this.properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static PropertiesData getInstance() {
		if (mPropertiesData == null) {
			mPropertiesData = new PropertiesData();
		}
		return mPropertiesData;
	}

	/**
	 * 获取指定key的boolean.
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key) {
		// Only a value equal to "true", ignoring case, gives true; a missing key gives false.
		return Boolean.parseBoolean(getString(key));
	}

	/**
	 * 获取指定key的string;
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		try {
			String v = this.properties.getProperty(key);
			if (v == null) {
				return null;
			}
			v = new String(v.getBytes("ISO-8859-1"), "UTF-8");
			return v;
		} catch (UnsupportedEncodingException e) {
		}
		return this.properties.getProperty(key);
	}

	public static String getKey(String key) {
		try {
			String v = getInstance().properties.getProperty(key);
			if (v == null) {
				return null;
			}
			v = new String(v.getBytes("ISO-8859-1"), "UTF-8");
			return v;
		} catch (UnsupportedEncodingException e) {
		}
		return getInstance().properties.getProperty(key);
	}

	/**
	 * 获取指定key的string,这个key的值可以用{0},{1}来格式化;
	 * 
	 * @param key
	 * @param args
	 * @return
	 */
	public String getString(String key, Object... args) {
		try {
			String v = this.properties.getProperty(key);
			if (v == null) {
				return null;
			}
			v = new String(v.getBytes("ISO-8859-1"), "UTF-8");
			// Placeholders {0}, {1} take args in order, e.g. "Lv {0}" with 5 gives "Lv 5".
			v = MessageFormat.format(v, args);
			return v;
		} catch (UnsupportedEncodingException e) {
		}
		return this.properties.getProperty(key);
	}

	public Integer getInteger(String key) {
		// This skips the UTF-8 step and throws NumberFormatException for non-numeric text.
		String v = this.properties.getProperty(key);
		return v == null ? null : Integer.parseInt(v);
	}

}
