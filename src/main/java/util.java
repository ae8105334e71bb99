/*
 * Turns a message object into one log line by reflection. printObject writes the simple class
 * name, then appendFields walks the object's public instance fields and appends each one as
 * |name=value. It goes one level into non-null fields named header or trailer, with that name as
 * prefix. Object and double arrays print their elements, and other values print through their own
 * string form.
 */
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Logging helpers.
 */
public class util {

	/**
	 * Prints a message on one line: its class name, then each public field as |name=value, the
	 * header's and trailer's fields as |header.name=value and |trailer.name=value.
	 */
	public static void printObject(Object o, PrintStream out) {
		// A null message is printed as the word null rather than failing on getClass.
		if (o == null) {
			out.println("null");
			return;
		}
		StringBuffer line = new StringBuffer(o.getClass().getSimpleName());
		appendFields(line, "", o);
		out.println(line);
	}

	private static void appendFields(StringBuffer line, String prefix, Object o) {
		// getFields returns only public fields, inherited ones included.
		Field[] fields = o.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers())) {
				continue;
			}
			Object value;
			try {
				value = fields[i].get(o);
			} catch (IllegalAccessException e) {
				continue;
			}
			String name = fields[i].getName();
			if (value != null && (name.equals("header") || name.equals("trailer"))) {
				appendFields(line, name + ".", value);
			} else if (value instanceof Object[]) {
				line.append("|").append(prefix).append(name).append("=").append(Arrays.toString((Object[])value));
			} else if (value instanceof double[]) {
				line.append("|").append(prefix).append(name).append("=").append(Arrays.toString((double[])value));
			} else {
				line.append("|").append(prefix).append(name).append("=").append(value);
			}
		}
	}
}
