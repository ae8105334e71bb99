import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formats dates and prices the way the CMS expects them.
 */
public class Formatter {

	/**
	 * @param days days from today
	 * @return that date as MM/dd/yy
	 */
	public static String getDate(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, days);
		return new SimpleDateFormat("MM/dd/yy").format(date.getTime());
	}

	/**
	 * @return the price as plain decimal text with no exponent and no trailing zeros, e.g. "10.25"
	 */
	public static String doPrice(double price) {
		return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
	}
}
