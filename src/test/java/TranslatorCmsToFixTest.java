/*
 * Checks how Translator handles messages from the CMS. The CMS's own LOrders become COrders, and
 * its acks, rejects, fills and admin responses to the FIX client order A1 become execution reports
 * or cancel rejects. Those answers address A1 as FIRM/TRA/1. Each test reapplies
 * TranslatorTest.SETTINGS.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CMS to FIX translation: the CMS's own orders, and its answers to FIX client orders.
 */
public class TranslatorCmsToFixTest {
	@TempDir
	static Path dir;
	/**
	 * Gives each order built by ordType its own SequenceNumber, counting up from 100.
	 */
	static int sequence = 100;

	@BeforeEach
	void settings() throws Exception {
		TranslatorTest.useSettings(dir, TranslatorTest.SETTINGS);
	}

	static String ordType(String handling, double price, double stop) {
		LOrder order = new LOrder();
		order.FirmID = "SITE";
		order.BranchCode = "XY";
		order.SequenceNumber = sequence++;
		order.HandlingInstructions = handling;
		order.Price = price;
		order.StopPrice = stop;
		return Translator.get(order).OrdType;
	}

	@Test
	void handlingInstructionsMapBackToOrdType() {
		// CLO gives A without a price and B with one; WOW gives 6 or 8. Otherwise a stop alone
		// gives 3, a price alone 2, both 4, and neither "".
		assertEquals("A", ordType("CLO", 0, 0));
		assertEquals("B", ordType("CLO", 10, 0));
		assertEquals("6", ordType("WOW", 0, 0));
		assertEquals("8", ordType("WOW", 10, 0));
		assertEquals("3", ordType("", 0, 5));
		assertEquals("2", ordType("", 10, 0));
		assertEquals("4", ordType("", 10, 5));
		assertEquals("", ordType("", 0, 0));
	}

	@Test
	void cmsOrderNamesItsFirmOnlyWhenItIsNotTheSite() {
		LOrder order = new LOrder();
		order.FirmID = "OTHR";
		order.BranchCode = "XY";
		order.SequenceNumber = 5;
		order.AllOrNone = true;
		order.DoNotReduce = "DNR";
		order.TimeInForce = "GTX";
		order.trailer.Resend = true;
		COrder corder = Translator.get(order);
		// OTHR is not the site, so it is named as ClientID. AllOrNone and DNR give ExecInst "G F",
		// GTX gives TimeInForce 5, and Resend gives PossResend Y.
		assertEquals("OTHR", corder.ClientID);
		assertEquals("G F", corder.ExecInst);
		assertEquals("5", corder.TimeInForce);
		assertEquals("Y", corder.header.PossResend);

		order.FirmID = "SITE";
		order.trailer.Resend = false;
		order.TimeInForce = "XXX";
		corder = Translator.get(order);
		// With FirmID SITE, ClientID stays empty; the unknown TimeInForce XXX maps to "".
		assertEquals("", corder.ClientID);
		assertEquals("", corder.header.PossResend);
		assertEquals("", corder.TimeInForce);
	}

	static LOrder fixOrder() {
		return Translator.get(TranslatorTest.order("A1"));
	}

	@Test
	void execIdFollowsMultiDayAndTheLltaOriginator() throws Exception {
		fixOrder();
		// SystemInfo.init rereads the file, so MultiDay=true takes effect.
		Files.writeString(dir.resolve("Lolita.dat"), TranslatorTest.SETTINGS + "MultiDay=true\n");
		SystemInfo.init();

		LOrderAck ack = new LOrderAck();
		ack.FirmID = "FIRM";
		ack.BranchCode = "TRA";
		ack.SequenceNumber = 1;
		ack.header.SequenceNumber = 57;
		ack.header.Date = "12/17/26";
		// The ExecID is the header sequence number padded to six digits (000057) followed by the
		// digits of header.Date.
		assertEquals("000057121726", Translator.get(ack).ExecID);

		LOrderRej rej = new LOrderRej();
		rej.FirmID = "FIRM";
		rej.BranchCode = "TRA";
		rej.SequenceNumber = 1;
		rej.RejReason = "BAD SYMBOL";
		rej.header.OriginatorCode = "LLTA";
		rej.header.Time = "093000";
		CExecutionReport report = Translator.get(rej);
		// With originator LLTA, the ExecID starts with header.Time 093000 instead.
		assertEquals("093000000001", report.ExecID);
		assertEquals("8", report.OrdStatus);
		assertEquals("CMS: BAD SYMBOL", report.Text);
		assertEquals("A1", report.ClOrdID);
	}

	/**
	 * Every fill is for FIRM/TRA/1 with LeavesQuantity 1. seqID serves as both header sequence
	 * number and SeqID, and groupID names the earlier SeqID being busted or corrected.
	 */
	static CExecutionReport fill(int seqID, int groupID, int quantity, double price, boolean busted, boolean corrected) {
		LExecutionReport fill = new LExecutionReport();
		fill.FirmID = "FIRM";
		fill.BranchCode = "TRA";
		fill.SequenceNumber = 1;
		fill.header.SequenceNumber = seqID;
		fill.SeqID = seqID;
		fill.GroupID = groupID;
		fill.Quantity = quantity;
		fill.ExecutionPrice = price;
		fill.LeavesQuantity = 1;
		fill.Busted = busted;
		fill.CorrectedPrice = corrected;
		return Translator.get(fill);
	}

	@Test
	void bustAndCorrectionRebuildTheTotals() {
		fixOrder();
		fill(10, 0, 200, 10, false, false);
		CExecutionReport filled = fill(11, 0, 300, 12, false, false);
		// (200 × 10 + 300 × 12) / 500 = 11.2.
		assertEquals(500, filled.CumQty);
		assertEquals(11.2, filled.AvgPx, 1e-9);
		assertEquals("1", filled.OrdStatus);

		// Corrects execution 10 to 200 at 11: (2200 + 3600) / 500 = 11.6, sent as ExecTransType 2
		// with ExecRefID 10.
		CExecutionReport corrected = fill(12, 10, 200, 11, false, true);
		assertEquals("2", corrected.ExecTransType);
		assertEquals("10", corrected.ExecRefID);
		assertEquals(500, corrected.CumQty);
		assertEquals(11.6, corrected.AvgPx, 1e-9);
		assertEquals("2", corrected.OrdStatus);

		// Busting execution 11 removes the 300 at 12 and leaves 200 at 11; the report is
		// ExecTransType 1.
		CExecutionReport busted = fill(13, 11, 300, 12, true, false);
		assertEquals("1", busted.ExecTransType);
		assertEquals("11", busted.ExecRefID);
		assertEquals(200, busted.CumQty);
		assertEquals(11.0, busted.AvgPx, 1e-9);
		assertEquals("1", busted.OrdStatus);

		// Busting the correction (12) leaves nothing filled.
		busted = fill(14, 12, 200, 11, true, false);
		assertEquals("12", busted.ExecRefID);
		assertEquals(0, busted.CumQty);
		assertEquals("0", busted.OrdStatus);
	}

	/**
	 * Returns Object because the answer is a CExecutionReport, a COrderCancelReject or null.
	 */
	static Object admin(boolean urOut, boolean tltc) {
		LAdminResponse admin = new LAdminResponse();
		admin.FirmID = "FIRM";
		admin.BranchCode = "TRA";
		admin.SequenceNumber = 1;
		admin.UROut = urOut;
		admin.TLTC = tltc;
		return Translator.get(admin);
	}

	@Test
	void adminResponsesAnswerThePendingCancelOrReplace() {
		fixOrder();
		// The cancel C1 takes number 2 on FIRM/TRA and is now pending.
		Translator.get(TranslatorTest.cancel("C1", "A1"));

		// UROut answers the pending cancel as OrdStatus 4 on C1; TLTC rejects it as too late.
		CExecutionReport out = (CExecutionReport)admin(true, false);
		assertEquals("4", out.OrdStatus);
		assertEquals("C1", out.ClOrdID);
		assertEquals(500, out.OrderQty);
		COrderCancelReject late = (COrderCancelReject)admin(false, true);
		assertEquals("C1", late.ClOrdID);
		assertEquals("TOO LATE TO CANCEL", late.Text);

		// With the cancel's number removed, nothing is pending, so UROut is reported as OrdStatus
		// 8 on A1 itself.
		FIX_CMS_ID.removeKey("FIRM", "TRA", 2);
		out = (CExecutionReport)admin(true, false);
		assertEquals("8", out.OrdStatus);
		assertEquals("A1", out.ClOrdID);

		Translator.get(TranslatorTest.replace("R1", "A1"));
		late = (COrderCancelReject)admin(false, true);
		assertEquals("R1", late.ClOrdID);
		assertEquals("TOO LATE TO REPLACE", late.Text);
		// While a replace is pending, UROut gives no message, and a response with neither flag
		// gives none either.
		assertNull(admin(true, false));
		assertNull(admin(false, false));
	}
}
