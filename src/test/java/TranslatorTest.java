/*
 * Feeds client FIX orders, cancels and replaces to Translator.get and checks the CMS messages that
 * come out. Before each test useSettings writes Lolita.dat into the shared temporary directory and
 * points SystemInfo at it. It then reinitialises SystemInfo, calls Converter.restore and empties
 * the give-up table GU. Orders, cancels and replaces from one sender draw CMS sequence numbers
 * from one count that goes up. A cancel or replace finds its original by OrigClOrdID among the
 * orders recorded when translated.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.COrderCancelRequest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FIX to CMS translation, called the way FIX_CMS calls it.
 */
public class TranslatorTest {
	static final String SETTINGS = "SiteId=SITE\nOriginatorCode=BRKR\nBranchCode=XY\n";

	@TempDir
	static Path dir;

	/**
	 * Points SystemInfo at a settings file in dir holding settings, and clears the converter's state.
	 */
	static void useSettings(Path dir, String settings) throws Exception {
		Files.writeString(dir.resolve("Lolita.dat"), settings);
		SystemInfo.setInitFile(dir.resolve("Lolita.dat").toString());
		SystemInfo.init();
		Converter.restore();
		// GU is set back to null so a give-up table put in by one test does not reach the next.
		Converter.GU = null;
	}

	@BeforeEach
	void settings() throws Exception {
		useSettings(dir, SETTINGS);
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

	/**
	 * Builds the ClOrdID from type and price, such as "H610.0" for type 6 at 10, so each call
	 * sends a distinct ID.
	 */
	static LOrder translate(String ordType, double price) {
		COrder order = order("H" + ordType + price);
		order.OrdType = ordType;
		order.Price = price;
		return Translator.get(order);
	}

	@Test
	void newOrderBecomesCmsOrderNumberedPerSender() {
		LOrder first = Translator.get(order("A1"));
		assertEquals("FIRM", first.FirmID);
		// The branch TRA comes from SenderSubID "trader1", not from the BranchCode setting XY.
		assertEquals("TRA", first.BranchCode);
		assertEquals(1, first.SequenceNumber);
		assertEquals("SL", first.OrderInstruction);
		assertEquals(500, first.Quantity);
		assertEquals("MKT", first.HandlingInstructions);
		assertEquals("GTC", first.TimeInForce);
		assertTrue(first.AllOrNone && first.NotHeld);
		assertEquals("DNR", first.DoNotReduce);
		// Translating saves the converter's state as converter.srl in the same directory as the
		// settings file.
		assertTrue(Files.exists(dir.resolve("converter.srl")));

		assertEquals(2, Translator.get(order("A2")).SequenceNumber);
	}

	@Test
	void priceDecidesHandlingForWithOrWithoutAndOnClose() {
		// A zero price puts MKT in front of the handling: type 6 gives "MKT WOW" at 0 but "WOW" at
		// 10.
		assertEquals("MKT WOW", translate("6", 0).HandlingInstructions);
		assertEquals("WOW", translate("6", 10).HandlingInstructions);
		assertEquals("MKT CLO", translate("A", 0).HandlingInstructions);
		assertEquals("CLO", translate("A", 10).HandlingInstructions);
		assertEquals("", translate("2", 10).HandlingInstructions);
	}

	@Test
	void timeInForceDefaultsToDayAndExecInstFlagsStandAlone() {
		COrder order = order("D1");
		order.TimeInForce = "";
		order.ExecInst = "E";
		order.Side = "6";
		LOrder lorder = Translator.get(order);
		// An empty TimeInForce, like "7" further down, becomes DAY. ExecInst "E" alone sets DNI
		// and neither flag.
		assertEquals("DAY", lorder.TimeInForce);
		assertEquals("DNI", lorder.DoNotReduce);
		assertFalse(lorder.AllOrNone || lorder.NotHeld);
		assertEquals("SSHRT EXEMPT", lorder.OrderInstruction);

		order = order("D2");
		order.TimeInForce = "7";
		assertEquals("DAY", Translator.get(order).TimeInForce);
	}

	@Test
	void firmFallsBackToSenderCompIDAndGiveUpComesFromGU() throws Exception {
		useSettings(dir, SETTINGS + "BoothId=12\n");
		Converter.GU = new Hashtable();
		// GU is keyed firm.branch, and this order resolves to LONG and LON, so its give-up is
		// GIVE.
		Converter.GU.put("LONG.LON", "GIVE");
		COrder order = order("F1");
		order.Account = "";
		// With Account empty the firm comes from the trimmed, upper-cased SenderCompID: "
		// longclient " gives firm LONG and, with no SenderSubID, branch LON.
		order.header.SenderCompID = " longclient ";
		order.header.SenderSubID = "";
		order.header.PossResend = "Y";
		order.ExecBroker = "EB";
		LOrder lorder = Translator.get(order);
		assertEquals("LONG", lorder.FirmID);
		assertEquals("LON", lorder.BranchCode);
		assertEquals("GIVE", lorder.GiveUpData);
		assertTrue(lorder.PossibleDuplicate);
		assertEquals("NY", lorder.Exchange);
		assertEquals("OVR", lorder.RoutingCode);
		assertEquals("B-12", lorder.BoothID);

		order = order("F2");
		order.ExecBroker = "EB";
		// This sender resolves to FIRM and TRA, which has no entry in GU, so GiveUpData falls back
		// to ExecBroker "EB".
		LOrder withoutGU = Translator.get(order);
		assertEquals("EB", withoutGU.GiveUpData);
		assertFalse(withoutGU.PossibleDuplicate);
	}

	static COrderCancelRequest cancel(String clOrdID, String origClOrdID) {
		COrderCancelRequest cancel = new COrderCancelRequest();
		cancel.header.SenderCompID = "CLIENT";
		cancel.header.SenderSubID = "trader1";
		cancel.ClOrdID = clOrdID;
		cancel.OrigClOrdID = origClOrdID;
		return cancel;
	}

	static COrderCancelReplace replace(String clOrdID, String origClOrdID) {
		COrderCancelReplace replace = new COrderCancelReplace();
		replace.header.SenderCompID = "CLIENT";
		replace.header.SenderSubID = "trader1";
		replace.ClOrdID = clOrdID;
		replace.OrigClOrdID = origClOrdID;
		replace.OrderQty = 400;
		replace.OrdType = "2";
		replace.Price = 11;
		return replace;
	}

	@Test
	void cancelAndReplaceFindTheOriginalAndMarkItPending() {
		Translator.get(order("A1"));

		LOrderCancel lcancel = Translator.get(cancel("C1", "A1"));
		assertEquals("FIRM", lcancel.FirmID);
		assertEquals("TRA", lcancel.BranchCode);
		assertEquals(2, lcancel.SequenceNumber);
		// The cancel takes the next number, 2, and points at the original's 1. Instruction,
		// quantity and handling are copied from the recorded original.
		assertEquals(1, lcancel.RefDataSeqNum);
		assertEquals(Formatter.getDate(0), lcancel.RefDataDate);
		assertEquals("SL", lcancel.OrderInstruction);
		assertEquals(500, lcancel.Quantity);
		assertEquals("MKT", lcancel.HandlingInstructions);
		// This same OrderInfo object later shows REPLACE, so the record is changed in place.
		OrderInfo original = Converter.getOrderInfo("FIRM", "TRA", 1);
		assertEquals("CANCEL", original.getPendingAction());
		assertEquals(2, original.getPendingID());

		LOrderCancelReplace lreplace = Translator.get(replace("R1", "A1"));
		assertEquals(3, lreplace.SequenceNumber);
		assertEquals(1, lreplace.RefDataSeqNum);
		assertEquals(500, lreplace.Quantity);
		assertEquals(400, lreplace.NewQuantity);
		assertEquals(11.0, lreplace.NewPrice);
		// The replace is a limit with no TimeInForce, so its new handling is empty and its new
		// TimeInForce is DAY.
		assertEquals("", lreplace.NewHandlingInstructions);
		assertEquals("DAY", lreplace.NewTimeInForce);
		// The replace overwrites the pending cancel on the same record, and its own number 3
		// becomes the pending ID.
		assertEquals("REPLACE", original.getPendingAction());
		assertEquals(3, original.getPendingID());

		// the replacement keeps the account, so a cancel of it finds the new record
		LOrderCancel second = Translator.get(cancel("C2", "R1"));
		assertEquals("FIRM", second.FirmID);
		// Sequence 3 and quantity 400 belong to the replacement, not to the original order's 1 and
		// 500.
		assertEquals(3, second.RefDataSeqNum);
		assertEquals(400, second.Quantity);
	}
}
