import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Settings of the CMS in use, read from its init file (Lolita.dat by default) as key=value lines.
 * A key missing from the file reads as "" or false.
 */
public class SystemInfo {
	private static String initFile = "";
	private static Properties settings = new Properties();

	public static void setInitFile(String fileName) {
		initFile = fileName;
	}

	/**
	 * Rereads the init file; an unreadable file is reported and leaves every setting empty.
	 */
	public static void init() {
		Properties read = new Properties();
		try {
			FileInputStream in = new FileInputStream(initFile);
			read.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings = read;
	}

	/**
	 * @return "" while several CMSs run (Converter.IDs set), so their shared files stay in the
	 * working directory; else the init file's folder with a trailing separator, or "" when it has none
	 */
	public static String getFilePath() {
		if (Converter.IDs != null) return "";
		String folder = new File(initFile).getParent();
		return (folder == null) ? "" : folder + File.separator;
	}

	private static String get(String key) {
		return settings.getProperty(key, "").trim();
	}

	public static String getSiteId() {
		return get("SiteId");
	}

	public static String getOriginatorCode() {
		return get("OriginatorCode");
	}

	public static String getBranchCode() {
		return get("BranchCode");
	}

	public static String getBoothId() {
		return get("BoothId");
	}

	public static boolean getOrderAck() {
		return Boolean.parseBoolean(get("OrderAck"));
	}

	public static boolean getADP() {
		return Boolean.parseBoolean(get("ADP"));
	}

	public static boolean getMultiDay() {
		return Boolean.parseBoolean(get("MultiDay"));
	}

	public static String getExecText() {
		return get("ExecText");
	}

	public static String getExecInfo() {
		return get("ExecInfo");
	}

	public static String getContra() {
		return get("Contra");
	}
}
