/*
 * Loads the localized text table named by LOCAL_LANGUAGE in config.properties, falling back to
 * zh.properties, and serves lookups the same way PropertiesData does. Each string getter turns the
 * ISO-8859-1 text produced by Properties.load back into UTF-8, and the static getKey goes through
 * the lazily built singleton.
 */
package proj.unions.general;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

public class Text {
	private Properties properties = null;
	private static Text mText;

	public Text() {
		Activity activity = SuperTools.getInstance().getCurActivity();
		try {
			// The null-returning getString is called here, so config.properties is expected to
			// define LOCAL_LANGUAGE; an empty value selects zh.
			String language = PropertiesData.getInstance().getString("LOCAL_LANGUAGE");
			if (language.equals("")) {
				language = "zh";
			}
			// A value of "en" opens en.properties; an IOException is only printed.
			InputStream is = activity.getAssets().open(language + ".properties");
			this.properties = new Properties();
			this.properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Text getInstance() {
		if (mText == null) {
			mText = new Text();
		}
		return mText;
	}

	/**
	 * 获取指定key的boolean.
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key) {
		// A case-insensitive "true" gives true; a missing key gives false.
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
			// MessageFormat fills {0}, {1} from args in order and treats single quotes as quoting,
			// so a literal apostrophe must be written as two.
			v = MessageFormat.format(v, args);
			return v;
		} catch (UnsupportedEncodingException e) {

		}
		return this.properties.getProperty(key);
	}

	public Integer getInteger(String key) {
		String v = this.properties.getProperty(key);
		return v == null ? null : Integer.parseInt(v);
	}

}
