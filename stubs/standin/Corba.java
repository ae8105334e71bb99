package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Stand-in transport shared by the FIX engine and CMS adapter stand-ins, in place of their
 * IDL-generated stubs and skeletons. Each call is a real CORBA request whose arguments and result
 * travel as one Java-serialized block each. On the client a Proxy of the server interface sends
 * the request; on the server this servant calls the stand-in's method of the same name.
 */
public class Corba extends Servant implements InvokeHandler, InvocationHandler {
	private final Object target; // client: the CORBA reference; server: the stand-in

	private Corba(Object target) {
		this.target = target;
	}

	public static <T> T narrow(Object reference, Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Corba(reference)));
	}

	/**
	 * Serves the stand-in on loopback, until the process ends, and writes its stringified
	 * reference to iorFile.
	 */
	public static void serve(Object standIn, Path iorFile) throws Exception {
		Properties props = new Properties();
		props.setProperty("com.sun.CORBA.ORBServerHost", "localhost");
		ORB orb = ORB.init(new String[0], props);
		POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		root.the_POAManager().activate();
		String ior = orb.object_to_string(root.servant_to_reference(new Corba(standIn)));
		Path written = Files.writeString(Path.of(iorFile + ".tmp"), ior + System.lineSeparator());
		Files.move(written, iorFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		new Thread(orb::run).start(); // keeps serving once standard input has ended
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		ObjectImpl reference = (ObjectImpl)target;
		OutputStream out = reference._request(method.getName(), true);
		write(out, (args == null) ? new Object[0] : args);
		InputStream in = reference._invoke(out);
		try {
			return read(in);
		} finally {
			reference._releaseReply(in);
		}
	}

	public OutputStream _invoke(String operation, InputStream in, ResponseHandler handler) {
		Object[] args = (Object[])read(in);
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(operation) && method.getParameterCount() == args.length) {
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw new org.omg.CORBA.UNKNOWN(String.valueOf(e.getCause()));
				} catch (IllegalAccessException e) {
					throw new org.omg.CORBA.UNKNOWN(e.toString());
				}
				OutputStream out = handler.createReply();
				write(out, result);
				return out;
			}
		}
		throw new org.omg.CORBA.BAD_OPERATION(operation);
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return new String[] {"IDL:StandIn:1.0"};
	}

	private static void write(OutputStream out, Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bytes);
			os.writeObject(value);
			os.close();
			out.write_long(bytes.size());
			out.write_octet_array(bytes.toByteArray(), 0, bytes.size());
		} catch (Exception e) {
			throw new org.omg.CORBA.MARSHAL(e.toString());
		}
	}

	private static Object read(InputStream in) {
		try {
			byte[] bytes = new byte[in.read_long()];
			in.read_octet_array(bytes, 0, bytes.length);
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (Exception e) {
			throw new org.omg.CORBA.MARSHAL(e.toString());
		}
	}
}
