package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Plain stand-in host shared by the FIX engine and CMS adapter stand-ins: no FIX session and no
 * CMS link, only a queue of messages from outside, filled from input lines, and a record of every
 * message the converter sends, each printed as one line. A line reads
 * ClassName|field=value|header.field=value|trailer.field=value; a printed line can be fed back.
 */
public abstract class Host {
	private final String iorName;
	private final Map<Class<?>, Integer> codes;
	private final LinkedList<Object> queue = new LinkedList<Object>();
	public final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());

	/**
	 * @param iorName name of the IOR file written beside the settings file
	 * @param codes peek code of each message type; any other type peeks as 0
	 */
	protected Host(String iorName, Map<Class<?>, Integer> codes) {
		this.iorName = iorName;
		this.codes = codes;
	}

	/**
	 * Serves this host over CORBA and writes the IOR file beside settingsFile, which need not exist.
	 */
	public void serve(String settingsFile) throws Exception {
		Path ior = Path.of(settingsFile).toAbsolutePath().resolveSibling(iorName);
		Corba.serve(this, ior);
		System.err.println(getClass().getSimpleName() + " stand-in ready: " + ior);
	}

	/**
	 * Queues each line of in as a message, on a background thread; a malformed line is reported
	 * and skipped.
	 */
	public void listen(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		new Thread(() -> {
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					try {
						if (!line.isBlank()) {
							accept(line);
						}
					} catch (Exception e) {
						System.err.println("skipped " + line + ": " + e);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	public synchronized void accept(String line) throws Exception {
		queue.addLast(parse(line));
	}

	protected synchronized int queueSize() {
		return queue.size();
	}

	protected synchronized Object head() {
		return queue.getFirst();
	}

	protected int headCode() {
		return codes.getOrDefault(head().getClass(), 0);
	}

	protected synchronized Object take() {
		return queue.removeFirst();
	}

	/**
	 * Records and prints a message the converter sent.
	 */
	protected void record(Object message) {
		sent.add(message);
		try {
			System.out.println(format(message));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object parse(String line) throws Exception {
		String[] parts = line.trim().split("\\|");
		Class<?> type;
		try {
			type = Class.forName("com.javtech.coppelia." + parts[0]);
		} catch (ClassNotFoundException e) {
			type = Class.forName(parts[0]);
		}
		Object message = type.getConstructor().newInstance();
		for (int i = 1; i < parts.length; i++) {
			int equals = parts[i].indexOf('=');
			String name = parts[i].substring(0, equals);
			String value = parts[i].substring(equals + 1);
			Object owner = message;
			int dot = name.indexOf('.');
			if (dot >= 0) {
				owner = type.getField(name.substring(0, dot)).get(message);
				name = name.substring(dot + 1);
			}
			Field field = owner.getClass().getField(name);
			Class<?> kind = field.getType();
			if (kind == int.class) {
				field.setInt(owner, Integer.parseInt(value.trim()));
			} else if (kind == double.class) {
				field.setDouble(owner, Double.parseDouble(value.trim()));
			} else if (kind == boolean.class) {
				field.setBoolean(owner, Boolean.parseBoolean(value.trim()));
			} else {
				field.set(owner, value);
			}
		}
		return message;
	}

	/**
	 * @return the message as a line, with only the fields that differ from a new message's
	 */
	public static String format(Object message) throws Exception {
		StringBuilder line = new StringBuilder(message.getClass().getSimpleName());
		appendChanged(line, "", message, message.getClass().getConstructor().newInstance());
		return line.toString();
	}

	private static void appendChanged(StringBuilder line, String prefix, Object message, Object fresh) throws Exception {
		for (Field field : message.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Object value = field.get(message);
			String name = field.getName();
			if (name.equals("header") || name.equals("trailer")) {
				appendChanged(line, name + ".", value, field.get(fresh));
			} else if (!Objects.deepEquals(value, field.get(fresh))) {
				line.append('|').append(prefix).append(name).append('=').append(value);
			}
		}
	}
}
