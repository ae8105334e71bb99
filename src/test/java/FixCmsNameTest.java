/*
 * Checks FIX_CMS_NAME, which gives each CompID/SubID sender a short key under a firm and reads the
 * sender back from firm and key. Each test starts from an empty table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class FixCmsNameTest {

	@BeforeEach
	void clear() {
		FIX_CMS_NAME.restore();
	}

	@Test
	void shortKeyComesFromSubIdOrElseCompId() {
		// " trader " is trimmed and upper-cased to TRA, one letter x becomes XA, and ab stays AB.
		// An empty SubID takes the CompID instead: client gives CLI and zz gives ZZ.
		assertEquals("TRA", FIX_CMS_NAME.putFIXID("F", " trader ", "C"));
		assertEquals("XA", FIX_CMS_NAME.putFIXID("F", "x", "C"));
		assertEquals("AB", FIX_CMS_NAME.putFIXID("F", "ab", "C"));
		assertEquals("CLI", FIX_CMS_NAME.putFIXID("F", "", "client"));
		assertEquals("cA", FIX_CMS_NAME.putFIXID("F", " ", "c"));
		assertEquals("ZZ", FIX_CMS_NAME.putFIXID("F", "", "zz"));
	}

	@Test
	void anotherSenderGetsANewBranch() {
		assertEquals("TRA", FIX_CMS_NAME.putFIXID("F", "trader", "C1"));
		assertEquals("TRA", FIX_CMS_NAME.putFIXID("F", "trader", "C1"));
		// trainee also starts TRA, which trader already holds under F, so it steps to TRB. Under
		// firm G there is no clash, so it gets TRA.
		assertEquals("TRB", FIX_CMS_NAME.putFIXID("F", "trainee", "C1"));
		assertEquals("TRA", FIX_CMS_NAME.putFIXID("G", "trainee", "C1"));
		assertEquals("AB", FIX_CMS_NAME.putFIXID("F", "ab", "C1"));
		// Another CompID with SubID ab under the same firm turns AB into ABA.
		assertEquals("ABA", FIX_CMS_NAME.putFIXID("F", "ab", "C2"));
	}

	@Test
	void lookupsTakeTheExactKeyOrTheOnlyMatchingBranch() {
		FIX_CMS_NAME.putFIXID("F", "trader", "C1");
		FIX_CMS_NAME.putFIXID("G", "xy", "C2");
		assertEquals("trader", FIX_CMS_NAME.getSubID("F", "TRA"));
		assertEquals("C1", FIX_CMS_NAME.getCompID("F", "TRA"));
		// Firm OTHER is unknown, and only G has key XY, so that sender is returned.
		assertEquals("xy", FIX_CMS_NAME.getSubID("OTHER", "XY"));
		assertEquals("C2", FIX_CMS_NAME.getCompID("OTHER", "XY"));
		// The second sender gets a different key, XYA, so XY still points to C2 alone.
		FIX_CMS_NAME.putFIXID("G", "xy", "C3");
		assertEquals("xy", FIX_CMS_NAME.getSubID("OTHER", "XY"));
		assertEquals("C2", FIX_CMS_NAME.getCompID("OTHER", "XY"));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_NAME.getSubID("F", "ZZZ"));

		// TRA now exists under both F and H, so a lookup under an unknown firm is ambiguous and
		// throws.
		FIX_CMS_NAME.putFIXID("H", "trader", "C3");
		assertThrows(IllegalStateException.class, () -> FIX_CMS_NAME.getCompID("OTHER", "TRA"));
	}

	@Test
	void anEmptySubIdReadsBackEmptyBesideTheCompId() {
		// The key comes from the CompID, and getSubID returns the empty SubID as "".
		assertEquals("PLA", FIX_CMS_NAME.putFIXID("F", "", "PLAIN"));
		assertEquals("PLAIN", FIX_CMS_NAME.getCompID("F", "PLA"));
		assertEquals("", FIX_CMS_NAME.getSubID("F", "PLA"));
		assertEquals("PLAIN", FIX_CMS_NAME.getCompID("OTHER", "PLA"));
		assertEquals("", FIX_CMS_NAME.getSubID("OTHER", "PLA"));
	}
}
