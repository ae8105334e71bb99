import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * State survives a restart: two converter JVMs in turn, the stand-ins served in this one.
 */
public class RestartTest {
	@TempDir
	static Path dir;

	static Process converter() throws Exception {
		// Uses this JVM's java and classpath, passes the init file as the only argument, and
		// writes all output to converter.log.
		return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "Converter", dir.resolve("Lolita.dat").toString())
			.redirectErrorStream(true).redirectOutput(dir.resolve("converter.log").toFile()).start();
	}

	@Test
	void cancelAfterRestartFindsTheOrder() throws Exception {
		Files.writeString(dir.resolve("Lolita.dat"), OneCmsTest.SETTINGS);
		Coppelia fix = new Coppelia();
		Lolita cms = new Lolita();
		fix.serve(dir.resolve("Coppelia.dat").toString());
		cms.serve(dir.resolve("Lolita.dat").toString());

		Process first = converter();
		fix.accept(OneCmsTest.fixOrder("R1", "IBM"));
		LOrder order = OneCmsTest.await(cms.sent, LOrder.class, o -> true);
		// waitFor makes sure the first run has ended before the second one starts.
		first.destroy();
		first.waitFor();

		Process second = converter();
		try {
			// The cancel carries no account or symbol. FirmID, Symbol and Quantity must come from
			// the saved tables, RefDataSeqNum points at the original order, and the cancel takes
			// the next number.
			fix.accept("COrderCancelRequest|header.SenderCompID=CLIENT|header.SenderSubID=trader1|ClOrdID=R2|OrigClOrdID=R1");
			LOrderCancel cancel = OneCmsTest.await(cms.sent, LOrderCancel.class, c -> true);
			assertEquals("FIRM", cancel.FirmID);
			assertEquals(order.SequenceNumber, cancel.RefDataSeqNum);
			assertEquals(order.SequenceNumber + 1, cancel.SequenceNumber);
			assertEquals("IBM", cancel.Symbol);
			assertEquals(500, cancel.Quantity);
		} finally {
			second.destroy();
		}
	}
}
