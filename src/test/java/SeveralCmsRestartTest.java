/*
 * Like RestartTest, but with DefaultRLImpl serving two CMSs, NYA and NYB. The first run passes a
 * FIX order to NYB and an NYA order out to FIX, then is killed. The second run must send NYB's ack
 * back as ClOrdID H1 to HEDGE/pm2, and the broker's fill for AB 10 to NYA as sequence number 10.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * State survives a restart with several CMSs: DefaultRLImpl twice in turn in the same folder.
 */
public class SeveralCmsRestartTest {
	@TempDir
	static Path dir;

	@Test
	void answersAfterRestartFindTheirOrders() throws Exception {
		Lolita nya = new Lolita();
		Lolita nyb = new Lolita();
		SeveralCmsTest.serve(dir, nya, nyb);
		// One list gathers both runs' output; the first run never writes a CExecutionReport, so
		// the match after the restart can only come from the second run.
		List<Object> fixOutput = Collections.synchronizedList(new LinkedList<Object>());

		Process first = SeveralCmsTest.converter(dir, fixOutput);
		// FIX input is a line on the child's standard input, routed by TargetCompID NYB.
		new PrintStream(first.getOutputStream(), true).println("COrder|header.SenderCompID=HEDGE|header.SenderSubID=pm2"
			+ "|header.TargetCompID=NYB|Account=HDG|ClOrdID=H1|OrdType=2|OrderQty=250|Price=88|Side=2|Symbol=XOM");
		OneCmsTest.await(nyb.sent, LOrder.class, o -> true);
		nya.accept("LOrder|BranchCode=AB|FirmID=NYA|OrderInstruction=BUY|Price=60|Quantity=40|SequenceNumber=10|Symbol=KO");
		OneCmsTest.await(fixOutput, String.class, line -> line.startsWith("COrder|header.SenderCompID=NYA|header.SenderSubID=AB|header.TargetCompID=BRKR|ClOrdID=AB 10|"));
		first.destroy();
		first.waitFor();

		Process second = SeveralCmsTest.converter(dir, fixOutput);
		try {
			// PM2 and 1 are the key and number the first run gave pm2's order H1.
			nyb.accept("LOrderAck|BranchCode=PM2|FirmID=HDG|SequenceNumber=1|header.SequenceNumber=70|OrderInstruction=SL|Price=88|Quantity=250|Symbol=XOM");
			OneCmsTest.await(fixOutput, String.class, line -> line.startsWith("CExecutionReport|header.SenderCompID=NYB|header.TargetCompID=HEDGE|header.TargetSubID=pm2|ClOrdID=H1|"));
			new PrintStream(second.getOutputStream(), true).println("CExecutionReport|header.TargetCompID=NYA|header.TargetSubID=AB"
				+ "|ClOrdID=AB 10|OrdStatus=1|OrdType=2|Price=60|Side=1|Symbol=KO|LastShares=40|LastPx=60|CumQty=40");
			LExecutionReport fill = OneCmsTest.await(nya.sent, LExecutionReport.class, e -> true);
			assertEquals(10, fill.SequenceNumber);
			assertEquals(40, fill.Quantity);
		} finally {
			second.destroy();
		}
	}
}
