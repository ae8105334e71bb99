import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.javtech.coppelia.CExecutionReport;
import com.javtech.coppelia.COrder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start with one CMS, through Converter.main, with both stand-ins served in this JVM.
 */
public class OneCmsTest {
	/**
	 * SITE and BRKR come back as SenderCompID and TargetCompID on the CMS's own order below.
	 */
	static final String SETTINGS = "SiteId=SITE\nOriginatorCode=BRKR\nBranchCode=XY\nOrderAck=true\n";

	@TempDir
	static Path dir;
	static Coppelia fix = new Coppelia();
	static Lolita cms = new Lolita();

	@BeforeAll
	static void start() throws Exception {
		Files.writeString(dir.resolve("Lolita.dat"), SETTINGS);
		fix.serve(dir.resolve("Coppelia.dat").toString());
		cms.serve(dir.resolve("Lolita.dat").toString());
		Converter.main(new String[] {dir.resolve("Lolita.dat").toString()});
	}

	/**
	 * Polls every 100 ms, up to 200 times (about 20 seconds), then fails.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out");
	}

	/**
	 * @return the first message of that type sent to a stand-in that passes the test
	 */
	@SuppressWarnings("unchecked")
	static <T> T await(List<Object> sent, Class<T> type, Predicate<T> test) throws InterruptedException {
		// A one-element array lets the lambda hand out the match, because captured locals must be
		// effectively final.
		Object[] found = new Object[1];
		await(() -> {
			// Holds the list's own lock while iterating, as a Collections.synchronizedList
			// requires when other threads add to it.
			synchronized (sent) {
				for (Object message : sent) {
					if (type.isInstance(message) && test.test((T)message)) {
						found[0] = message;
						return true;
					}
				}
			}
			return false;
		});
		return (T)found[0];
	}

	static String fixOrder(String clOrdID, String symbol) {
		// A buy limit order for 500 at 10.25, DAY, from CLIENT/trader1 for account FIRM.
		return "COrder|header.SenderCompID=CLIENT|header.SenderSubID=trader1|Account=FIRM|ClOrdID=" + clOrdID
			+ "|Side=1|OrderQty=500|Symbol=" + symbol + "|OrdType=2|Price=10.25|TimeInForce=0";
	}

	@Test
	void startConnectsBothSidesAndUnknownTypesAreRemoved() throws Exception {
		// Neither type is passed on; the test waits until the queues reported by getCR and getLR
		// are both empty.
		fix.accept("CTrailer");
		cms.accept("LOrderCancelReplaceAck|FirmID=FIRM");
		await(() -> Converter.getCR().peekAll().queue_size == 0 && Converter.getLR().peek().queue_size == 0);
	}

	@Test
	void fixOrderReachesCms() throws Exception {
		fix.accept(fixOrder("A1", "IBM"));
		LOrder order = await(cms.sent, LOrder.class, o -> o.Symbol.equals("IBM"));
		assertEquals("FIRM", order.FirmID);
		// SubID trader1 becomes branch TRA, Side 1 becomes BUY, TimeInForce 0 becomes DAY, and
		// Account becomes FirmID.
		assertEquals("TRA", order.BranchCode);
		assertEquals("BUY", order.OrderInstruction);
		assertEquals(10.25, order.Price);
		assertEquals("DAY", order.TimeInForce);
	}

	@Test
	void cmsAckAndFillComeBackToFix() throws Exception {
		fix.accept(fixOrder("A2", "T"));
		LOrder order = await(cms.sent, LOrder.class, o -> o.Symbol.equals("T"));
		// CMS answers find the order by FirmID, BranchCode and the SequenceNumber the converter
		// gave it.
		String key = "|FirmID=FIRM|BranchCode=TRA|SequenceNumber=" + order.SequenceNumber;
		cms.accept("LOrderAck" + key + "|header.SequenceNumber=57|OrderInstruction=BUY|Quantity=500|Symbol=T|Price=10.25");
		// Fills of 200 at 10 and 300 at 11 give CumQty 500 and AvgPx (2000 + 3300) / 500 = 10.6.
		cms.accept("LExecutionReport" + key + "|header.SequenceNumber=58|SeqID=58|OrderInstruction=BOT|Quantity=200"
			+ "|ExecutionPrice=10|LeavesQuantity=300|Symbol=T");
		cms.accept("LExecutionReport" + key + "|header.SequenceNumber=59|SeqID=59|OrderInstruction=BOT|Quantity=300"
			+ "|ExecutionPrice=11|Symbol=T");

		// The ack's header sequence number 57 comes back as ExecID 57.
		CExecutionReport ack = await(fix.sent, CExecutionReport.class, r -> r.ExecID.equals("57"));
		assertEquals("A2", ack.ClOrdID);
		assertEquals("0", ack.OrdStatus);
		assertEquals("CLIENT", ack.header.TargetCompID);
		CExecutionReport fill = await(fix.sent, CExecutionReport.class, r -> r.ExecID.equals("59"));
		assertEquals("A2", fill.ClOrdID);
		assertEquals("2", fill.OrdStatus);
		assertEquals(500, fill.CumQty);
		assertEquals(10.6, fill.AvgPx, 1e-9);
	}

	@Test
	void cmsOrderGoesOutToFixAndTheBrokersFillComesBack() throws Exception {
		// The CMS's own order becomes ClOrdID "XY 5" (branch, space, sequence number); SL gives
		// Side 2, and a price alone gives OrdType 2.
		cms.accept("LOrder|FirmID=SITE|BranchCode=XY|SequenceNumber=5|OrderInstruction=SL|Quantity=300|Symbol=MSFT|Price=20");
		COrder order = await(fix.sent, COrder.class, o -> o.Symbol.equals("MSFT"));
		assertEquals("XY 5", order.ClOrdID);
		assertEquals("SITE", order.header.SenderCompID);
		assertEquals("BRKR", order.header.TargetCompID);
		assertEquals("2", order.Side);
		assertEquals("2", order.OrdType);

		// The broker's fill names ClOrdID XY 5, which leads back to sequence number 5; Side 2
		// becomes SLD, and price 20 with OrdType 2 becomes "20 LMT".
		fix.accept("CExecutionReport|header.TargetSubID=XY|ClOrdID=XY 5|OrdStatus=1|Side=2|Symbol=MSFT|OrdType=2"
			+ "|Price=20|LastShares=100|LastPx=20|LeavesQty=200");
		LExecutionReport fill = await(cms.sent, LExecutionReport.class, r -> r.Symbol.equals("MSFT"));
		assertEquals(5, fill.SequenceNumber);
		assertEquals("SLD", fill.OrderInstruction);
		assertEquals(100, fill.Quantity);
		assertEquals(200, fill.LeavesQuantity);
		assertEquals("20 LMT", fill.OrderType);
	}
}
