import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start with several CMSs: DefaultRLImpl in a JVM of its own, in a folder with NYA.id and
 * NYB.id, the FIX engine stand-in in it; both CMS adapter stand-ins served in this JVM.
 */
public class SeveralCmsTest {
	@TempDir
	static Path dir;
	static Lolita nya = new Lolita();
	static Lolita nyb = new Lolita();
	static Process converter;
	static PrintStream fixInput;
	static List<Object> fixOutput = Collections.synchronizedList(new LinkedList<Object>());

	@BeforeAll
	static void start() throws Exception {
		serve(dir, nya, nyb);
		converter = converter(dir, fixOutput);
		fixInput = new PrintStream(converter.getOutputStream(), true);
	}

	/**
	 * Writes NYA.id and NYB.id into dir (OrderAck=true for NYA only) and serves the two stand-ins.
	 */
	static void serve(Path dir, Lolita nya, Lolita nyb) throws Exception {
		// Each CMS gets a folder named after its id, holding its own Lolita.dat with SiteId set to
		// that id.
		for (String id : new String[] {"NYA", "NYB"}) {
			Files.createDirectory(dir.resolve(id + ".id"));
			Files.writeString(dir.resolve(id + ".id/Lolita.dat"),
				"SiteId=" + id + "\nOriginatorCode=BRKR\nBranchCode=XY\nOrderAck=" + id.equals("NYA") + "\n");
		}
		nya.serve(dir.resolve("NYA.id/Lolita.dat").toString());
		nyb.serve(dir.resolve("NYB.id/Lolita.dat").toString());
	}

	/**
	 * Starts DefaultRLImpl in dir; its output lines, the FIX engine stand-in's among them, go to lines.
	 */
	static Process converter(Path dir, List<Object> lines) throws Exception {
		// The working directory matters: with several CMSs, SystemInfo.getFilePath returns "", so
		// the shared files land here, where a later run in the same folder finds them.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "DefaultRLImpl")
			.directory(dir.toFile()).redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// A daemon thread, so it never keeps this JVM alive; it reads until the child's output
		// closes.
		Thread reader = new Thread(() -> output.lines().forEach(lines::add));
		reader.setDaemon(true);
		reader.start();
		return process;
	}

	@AfterAll
	static void stop() {
		converter.destroy();
	}

	@Test
	void fixOrdersGoToTheirTargetCms() throws Exception {
		fixInput.println("COrder|header.SenderCompID=CLIENT|header.SenderSubID=trader1|header.TargetCompID=NYA"
			+ "|Account=FIRM|ClOrdID=M1|OrdType=1|OrderQty=100|Side=1|Symbol=IBM");
		// No CMS has the id LSE, so this order comes back out on the output unchanged and never
		// reaches NYB.
		String elsewhere = "COrder|header.SenderCompID=CLIENT|header.TargetCompID=LSE|ClOrdID=M2|OrdType=1|OrderQty=100|Side=1|Symbol=IBM";
		fixInput.println(elsewhere);

		assertEquals("FIRM", OneCmsTest.await(nya.sent, LOrder.class, o -> true).FirmID);
		OneCmsTest.await(fixOutput, String.class, elsewhere::equals);
		assertFalse(nyb.sent.stream().anyMatch(m -> m instanceof LOrder));
	}

	@Test
	void cmsOrdersGoOutUnderTheirIdAndAcksFollowOrderAck() throws Exception {
		// The CMS's own order goes out with its id NYB as SenderCompID and BRKR as TargetCompID.
		nyb.accept("LOrder|BranchCode=XY|FirmID=NYB|OrderInstruction=SL|Quantity=300|SequenceNumber=5|Symbol=MSFT");
		OneCmsTest.await(fixOutput, String.class, ("COrder|header.SenderCompID=NYB|header.SenderSubID=XY"
			+ "|header.TargetCompID=BRKR|ClOrdID=XY 5|HandlInst=1|OrderQty=300|Side=2|Symbol=MSFT")::equals);
		nya.accept("LOrder|BranchCode=XY|FirmID=NYA|OrderInstruction=BUY|Quantity=200|SequenceNumber=6|Symbol=T");
		OneCmsTest.await(fixOutput, String.class, line -> line.startsWith("COrder|header.SenderCompID=NYA|header.SenderSubID=XY|header.TargetCompID=BRKR|ClOrdID"));

		fixInput.println("CExecutionReport|header.TargetCompID=NYB|header.TargetSubID=XY|ClOrdID=XY 5|OrdStatus=0|OrderQty=300|Side=2|Symbol=MSFT");
		fixInput.println("CExecutionReport|header.TargetCompID=NYA|header.TargetSubID=XY|ClOrdID=XY 6|OrdStatus=0|OrderQty=200|Side=1|Symbol=T");
		// NYA has OrderAck=true, so the broker's ack reaches it as an LOrderAck for number 6; NYB
		// has false and gets none.
		assertEquals(6, OneCmsTest.await(nya.sent, LOrderAck.class, a -> true).SequenceNumber);
		assertFalse(nyb.sent.stream().anyMatch(m -> m instanceof LOrderAck));
	}
}
