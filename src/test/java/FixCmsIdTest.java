/*
 * Checks FIX_CMS_ID, which numbers ClOrdIDs per CompID/SubID pair and maps number to ID and back.
 * Each test starts from an empty table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class FixCmsIdTest {

	@BeforeEach
	void clear() {
		FIX_CMS_ID.restore();
	}

	@Test
	void numbersEachPairOnItsOwnBothWays() {
		assertEquals(1, FIX_CMS_ID.getNewCMSID("C", "S", "X1"));
		assertEquals(2, FIX_CMS_ID.getNewCMSID("C", "S", "X2"));
		// The pair C/T keeps its own counter, so it starts again at 1.
		assertEquals(1, FIX_CMS_ID.getNewCMSID("C", "T", "X3"));
		assertEquals("X2", FIX_CMS_ID.getFIXID("C", "S", 2));
		assertEquals(2, FIX_CMS_ID.getCMSID("C", "S", "X2"));
	}

	@Test
	void fixIdFallsBackToTheOnlyMatchOfSubIdAndNumber() {
		FIX_CMS_ID.getNewCMSID("C", "S", "X1");
		FIX_CMS_ID.getNewCMSID("D", "T", "Y1");
		// Firm OTHER is unknown, but only C/S has SubID S with number 1, so X1 is found; SubID Q
		// matches nothing and throws.
		assertEquals("X1", FIX_CMS_ID.getFIXID("OTHER", "S", 1));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("C", "Q", 1));

		for (int i = 2; i <= 10; i++) {
			FIX_CMS_ID.getNewCMSID("C", "S", "X" + i);
		}
		assertEquals("X1", FIX_CMS_ID.getFIXID("OTHER", "S", 1));

		FIX_CMS_ID.getNewCMSID("E", "S", "Z1");
		// E/S now also holds SubID S with number 1, so there are two candidates and the lookup
		// throws.
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("OTHER", "S", 1));
	}

	@Test
	void removedNumberIsNeverIssuedAgain() {
		FIX_CMS_ID.getNewCMSID("C", "S", "X1");
		FIX_CMS_ID.getNewCMSID("C", "S", "X2");
		FIX_CMS_ID.removeKey("C", "S", 2);
		// The removed ID no longer maps to a number, and the counter still moves on to 3.
		assertThrows(NullPointerException.class, () -> FIX_CMS_ID.getCMSID("C", "S", "X2"));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("C", "S", 2));
		assertEquals("X1", FIX_CMS_ID.getFIXID("C", "S", 1));
		assertEquals(3, FIX_CMS_ID.getNewCMSID("C", "S", "X3"));
	}
}
