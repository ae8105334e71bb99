/*
 * Calls Translator.get with broker execution reports and cancel rejects and checks which CMS
 * message type each becomes and what it holds. Before each test the settings are rewritten and a
 * CMS order is translated so the converter holds its record: SITE, branch XY, sequence 5, 300
 * MSFT. Reports find that record by a ClOrdID made of branch, a space and sequence, such as "XY
 * 5". The helpers cmsCancel and cmsReplace add a pending request, sequence 7 or 8, which later
 * reports match instead.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrderCancelReject;

import java.nio.file.Path;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A FIX broker's reports on the CMS's orders, translated back for the CMS.
 */
public class TranslatorReportTest {
	@TempDir
	static Path dir;

	@BeforeEach
	void cmsOrder() throws Exception {
		// ADP, Contra and ExecText are the keys behind the contra and MemoAB values checked in
		// adpSplitsTheContraIntoRoundLotsAndOddShares.
		TranslatorTest.useSettings(dir, TranslatorTest.SETTINGS + "ADP=true\nContra=CTR\nExecText=TXT\n");
		LOrder order = new LOrder();
		order.FirmID = "SITE";
		order.BranchCode = "XY";
		order.SequenceNumber = 5;
		order.trailer.SequenceNumber = 9;
		order.OrderInstruction = "SL";
		// The canceled report's remaining quantity is worked from this: 300 ordered less CumQty
		// 100 gives the 200 checked later.
		order.Quantity = 300;
		order.Symbol = "MSFT";
		order.Price = 20;
		// Translating the order records it, and the reports carry no firm, so SITE in the answers
		// can only come from this record.
		Translator.get(order);
	}

	/**
	 * A fill turns side "2" and OrdType "2" at price 20 into "SLD" and "20 LMT".
	 */
	static CExecutionReport report(String ordStatus, String clOrdID) {
		CExecutionReport report = new CExecutionReport();
		report.header.TargetSubID = "XY";
		report.OrdStatus = ordStatus;
		report.ClOrdID = clOrdID;
		report.Side = "2";
		report.OrdType = "2";
		report.Price = 20;
		return report;
	}

	@Test
	void eachOrdStatusGivesItsCmsMessage() {
		LOrderAck ack = (LOrderAck)Translator.get(report("0", "XY 5"));
		assertEquals("SITE", ack.FirmID);
		assertEquals("XY", ack.BranchCode);
		assertEquals(5, ack.SequenceNumber);
		assertEquals(9, ack.trailer.SequenceNumber);

		CExecutionReport fill = report("1", "XY 5");
		fill.LastShares = 100;
		fill.LastPx = 20;
		LExecutionReport lfill = (LExecutionReport)Translator.get(fill);
		assertEquals(100, lfill.Quantity);
		assertEquals("SLD", lfill.OrderInstruction);
		assertEquals("20 LMT", lfill.OrderType);
		assertEquals(100, Converter.getOrderInfo("SITE", "XY", 5).getCumQty());

		CExecutionReport out = report("4", "XY 5");
		out.CumQty = 100;
		LAdminResponse lout = (LAdminResponse)Translator.get(out);
		assertTrue(lout.UROut);
		assertEquals("SITE", lout.FirmID);
		assertEquals(200, lout.Quantity);
		assertEquals(5, lout.SequenceNumber);

		CExecutionReport rejected = report("8", "XY 5");
		rejected.Text = "unknown symbol";
		assertEquals("UNKNOWN SYMBOL", ((LOrderRej)Translator.get(rejected)).RejReason);

		assertEquals("", Translator.get(report("3", "XY 5")));
	}

	@Test
	void adpSplitsTheContraIntoRoundLotsAndOddShares() {
		CExecutionReport fill = report("2", "XY 5");
		// The report's symbol, not the recorded MSFT, decides the split: 250 shares are 2 round
		// lots and 50 odd shares, so the contra reads "CTR2/CTR" with 50 units.
		fill.Symbol = "MSF";
		fill.LastShares = 250;
		LExecutionReport lfill = (LExecutionReport)Translator.get(fill);
		assertEquals("SITE", lfill.FirmID);
		assertEquals(",", lfill.MiscCharacter);
		assertEquals("TXT", lfill.MemoAB);
		assertEquals("CTR2/CTR", lfill.Contra1Symbol);
		assertEquals("50", lfill.Contra1UnitsTraded);

		fill.Symbol = "MSFT";
		lfill = (LExecutionReport)Translator.get(fill);
		assertEquals("CTR", lfill.Contra1Symbol);
		assertEquals("250", lfill.Contra1UnitsTraded);
	}

	/**
	 * Registers a CMS cancel, sequence 7 with trailer 11, against order XY 5, so reports with
	 * ClOrdID "XY 7" resolve to it.
	 */
	static void cmsCancel() {
		LOrderCancel cancel = new LOrderCancel();
		cancel.FirmID = "SITE";
		cancel.BranchCode = "XY";
		cancel.SequenceNumber = 7;
		cancel.trailer.SequenceNumber = 11;
		cancel.RefDataBranch = "XY";
		cancel.RefDataSeqNum = 5;
		cancel.Quantity = 300;
		Translator.get(cancel);
	}

	static void cmsReplace() {
		LOrderCancelReplace replace = new LOrderCancelReplace();
		replace.FirmID = "SITE";
		replace.BranchCode = "XY";
		replace.SequenceNumber = 8;
		replace.trailer.SequenceNumber = 12;
		replace.RefDataBranch = "XY";
		replace.RefDataSeqNum = 5;
		replace.Quantity = 300;
		replace.NewQuantity = 250;
		Translator.get(replace);
	}

	@Test
	void canceledStatusAcksThePendingCancelOrReplace() {
		cmsCancel();
		CExecutionReport canceled = report("6", "XY 7");
		canceled.OrigClOrdID = "XY 5";
		// Status "6" on the cancel's ClOrdID gives a cancel ack with the cancel's numbers 7 and 11
		// and the original's 5.
		LOrderCancelAck cancelAck = (LOrderCancelAck)Translator.get(canceled);
		assertEquals(7, cancelAck.SequenceNumber);
		assertEquals(5, cancelAck.RefDataSeqNum);
		assertEquals(300, cancelAck.Quantity);
		assertEquals(11, cancelAck.trailer.SequenceNumber);

		cmsReplace();
		CExecutionReport replaced = report("6", "XY 8");
		replaced.OrigClOrdID = "XY 5";
		// After cmsReplace the same status on "XY 8" gives a replace ack, with the new quantity
		// 250 beside the old 300.
		LOrderCancelReplaceAck replaceAck = (LOrderCancelReplaceAck)Translator.get(replaced);
		assertEquals(8, replaceAck.SequenceNumber);
		assertEquals(250, replaceAck.NewQuantity);
		assertEquals(300, replaceAck.Quantity);
		assertEquals(12, replaceAck.trailer.SequenceNumber);
	}

	static Object cancelReject(String clOrdID, int reason) {
		COrderCancelReject reject = new COrderCancelReject();
		reject.header.TargetSubID = "XY";
		reject.ClOrdID = clOrdID;
		reject.OrigClOrdID = "XY 5";
		reject.CxlRejReason = reason;
		reject.Text = "no";
		return Translator.get(reject);
	}

	@Test
	void cancelRejectReasonZeroIsTooLateToCancel() {
		cmsCancel();
		// Reason 0 gives an admin response marked TLTC, numbered with the original order's 5 and
		// not the cancel's 7.
		LAdminResponse late = (LAdminResponse)cancelReject("XY 7", 0);
		assertTrue(late.TLTC);
		assertEquals("", late.AdminResponse);
		assertEquals(5, late.SequenceNumber);
		// The same "XY 7" still resolves after the reason-0 answer, and reason 1 gives a cancel
		// reject numbered 7.
		LOrderCancelRej rej = (LOrderCancelRej)cancelReject("XY 7", 1);
		assertEquals("NO", rej.RejReason);
		assertEquals(7, rej.SequenceNumber);

		cmsReplace();
		late = (LAdminResponse)cancelReject("XY 8", 0);
		assertEquals("TLTC-NEW ORDER NOT ACCEPTED", late.AdminResponse);
		assertEquals(250, ((LOrderCancelReplaceRej)cancelReject("XY 8", 2)).NewQuantity);
	}

	@Test
	void clOrdIdMustBeBranchAndSequence() {
		// The ClOrdID is split at the space into branch and sequence: with no space the sequence
		// is missing, and a word there fails to parse.
		assertThrows(NoSuchElementException.class, () -> Translator.get(report("0", "XY5")));
		assertThrows(NumberFormatException.class, () -> Translator.get(report("8", "XY five")));

		CExecutionReport out = report("4", "XY 5");
		out.OrigClOrdID = "none";
		assertEquals(5, ((LAdminResponse)Translator.get(out)).SequenceNumber);
	}
}
