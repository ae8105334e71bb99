/*
 * Checks OrderInfo's running fill totals, its rebuild after busts and corrections, and how it
 * merges a replace into the original order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReplace;

import org.junit.jupiter.api.Test;

public class OrderInfoTest {

	@Test
	void fillsKeepTheAveragePrice() {
		OrderInfo info = new OrderInfo(new COrder());
		// (100 × 10 + 50 × 13) / 150 = 11.
		info.addQty(100, 10.0);
		info.addQty(50, 13.0);
		assertEquals(150, info.getCumQty());
		assertEquals(11.0, info.getAvgPx(), 1e-9);
	}

	@Test
	void bustAndCorrectRebuildTheTotalsFromTheExecutions() {
		OrderInfo info = new OrderInfo(new COrder());
		info.addQty(100, 10, 1, "E1");
		info.addQty(300, 20, 2, "E2");
		// Execution 3 replaces execution 1 with 100 at 12: (1200 + 6000) / 400 = 18. Both numbers
		// now read E3.
		info.correct(100, 12, 3, "E3", 1);
		assertEquals(400, info.getCumQty());
		assertEquals(18.0, info.getAvgPx(), 1e-9);
		assertEquals("E3", info.getExecID(1));
		assertEquals("E3", info.getExecID(3));

		info.bust(2);
		assertEquals(100, info.getCumQty());
		assertEquals(12.0, info.getAvgPx(), 1e-9);
		// Busting the correction also removes what it corrected, so the totals go to zero and
		// execution 1 reads "".
		info.bust(3);
		assertEquals(0, info.getCumQty());
		assertEquals(0.0, info.getAvgPx());
		assertEquals("", info.getExecID(1));
	}

	@Test
	void replaceKeepsWhatItLeavesBlank() {
		COrder order = new COrder();
		order.OrderQty = 500;
		order.OrdType = "2";
		order.Price = 10;
		order.StopPx = 9;
		order.TimeInForce = "1";
		order.Symbol = "IBM";
		COrderCancelReplace replace = new COrderCancelReplace();
		// Blank or zero fields in the replace keep the original values; Price 11 is taken, but
		// Symbol stays IBM. CumQty and AvgPx come from the constructor arguments.
		replace.OrdType = " ";
		replace.Price = 11;
		replace.Symbol = "MSFT";
		OrderInfo info = new OrderInfo(order, replace, 200, 10.5);
		COrder merged = info.getOrder();
		assertEquals(500, merged.OrderQty);
		assertEquals("2", merged.OrdType);
		assertEquals(11.0, merged.Price);
		assertEquals(9.0, merged.StopPx);
		assertEquals("1", merged.TimeInForce);
		assertEquals("IBM", merged.Symbol);
		assertEquals(200, info.getCumQty());
		assertEquals(10.5, info.getAvgPx());
	}
}
