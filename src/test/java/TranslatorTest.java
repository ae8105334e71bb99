import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.javtech.coppelia.COrder;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FIX to CMS translation, called the way FIX_CMS calls it.
 */
public class TranslatorTest {
	@TempDir
	static Path dir;

	@BeforeEach
	void settings() throws Exception {
		Files.writeString(dir.resolve("Lolita.dat"), "SiteId=SITE\nOriginatorCode=BRKR\nBranchCode=XY\n");
		SystemInfo.setInitFile(dir.resolve("Lolita.dat").toString());
		SystemInfo.init();
		Converter.restore();
	}

	static COrder order(String clOrdID) {
		COrder order = new COrder();
		order.header.SenderCompID = "CLIENT";
		order.header.SenderSubID = "trader1";
		order.Account = "FIRM";
		order.ClOrdID = clOrdID;
		order.Side = "2";
		order.OrderQty = 500;
		order.Symbol = "IBM";
		order.OrdType = "1";
		order.TimeInForce = "1";
		order.ExecInst = "G 1 F";
		return order;
	}

	@Test
	void newOrderBecomesCmsOrderNumberedPerSender() {
		LOrder first = Translator.get(order("A1"));
		assertEquals("FIRM", first.FirmID);
		assertEquals("TRA", first.BranchCode);
		assertEquals(1, first.SequenceNumber);
		assertEquals("SL", first.OrderInstruction);
		assertEquals(500, first.Quantity);
		assertEquals("MKT", first.HandlingInstructions);
		assertEquals("GTC", first.TimeInForce);
		assertTrue(first.AllOrNone && first.NotHeld);
		assertEquals("DNR", first.DoNotReduce);
		assertTrue(Files.exists(dir.resolve("converter.srl")));

		assertEquals(2, Translator.get(order("A2")).SequenceNumber);
	}
}
