/*
 * Checks Converter's order records and the tables kept beside them. It covers lookup by firm,
 * branch and number, reloading what a translation saved to converter.srl, the Converter.GU table
 * read from GU.dat, and dropping records through restore and the remove methods. All tests share
 * one temporary folder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.javtech.coppelia.COrder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The order records, their keys, and what Converter saves and loads.
 */
public class ConverterTest {
	/**
	 * Static, so every test in the class works in the same folder.
	 */
	@TempDir
	static Path dir;

	@BeforeEach
	void settings() throws Exception {
		TranslatorTest.useSettings(dir, TranslatorTest.SETTINGS);
	}

	@Test
	void orderInfoByExactKeyOrTheOnlyPrefixMatch() {
		COrder order = new COrder();
		order.OrderQty = 12;
		// The record does not follow later changes to the COrder passed in: OrderQty is set to 1
		// afterwards, yet the lookup below still reads 12.
		Converter.addOrderInfo(order, "G", "B", 12);
		// No record has number 1 yet, so X/B/1 finds nothing.
		assertNull(Converter.getOrderInfo("X", "B", 1));
		order.OrderQty = 1;
		Converter.addOrderInfo(order, "F", "B", 1);
		assertEquals(1, Converter.getOrderInfo("F", "B", 1).getOrderQty());
		// X is no firm on record, and G's record is the only one with branch B and number 12, so
		// it is returned.
		assertEquals(12, Converter.getOrderInfo("X", "B", 12).getOrderQty());
		assertEquals(1, Converter.getOrderInfo("X", "B", 1).getOrderQty());
		order.OrderQty = 2;
		Converter.addOrderInfo(order, "H", "B", 1);
		// F and H both hold branch B with number 1 now, so the fallback has two candidates and
		// returns null; number 7 has no record at all.
		assertNull(Converter.getOrderInfo("X", "B", 1));
		assertNull(Converter.getOrderInfo("X", "B", 7));
	}

	@Test
	void loadBringsBackWhatWasSaved() throws Exception {
		Translator.get(TranslatorTest.order("A1"));
		FIX_CMS_ID.restore();
		FIX_CMS_NAME.restore();
		FIX_CMS_ACCOUNT.restore();
		// This record is added after the save, so load must drop it.
		Converter.addOrderInfo(new COrder(), "FIRM", "XX", 9);

		// Load replaces memory with the saved state. The A1 order (quantity 500), its number, its
		// branch name and its account come back, and the next number for FIRM/TRA is 2, not 1.
		Converter.load();
		assertEquals(500, Converter.getOrderInfo("FIRM", "TRA", 1).getOrderQty());
		assertNull(Converter.getOrderInfo("FIRM", "XX", 9));
		assertEquals("A1", FIX_CMS_ID.getFIXID("FIRM", "TRA", 1));
		assertEquals(2, FIX_CMS_ID.getNewCMSID("FIRM", "TRA", "A2"));
		assertEquals("CLIENT", FIX_CMS_NAME.getCompID("FIRM", "TRA"));
		assertEquals("FIRM", FIX_CMS_ACCOUNT.get("CLIENT", "trader1", "A1"));
	}

	@Test
	void giveUpTableSkipsCommentsAndLinesOfOtherLengths() throws Exception {
		// Lines starting with #, !, /, : or % are left out. Leading blanks, tabs, colons and
		// semicolons all act as separators. Lines with two or four fields are dropped, and keys
		// read firm.branch.
		Files.writeString(dir.resolve("GU.dat"), "#F0 B0 G0\n!F1 B1 G1\n/F2 B2 G2\n: F3 B3 G3\n%F4 B4 G4\n"
			+ "  FIRM:TRA;GIVE1\nFIRM\tTRB GIVE2\nFIRM TRC\nFIRM TRD G X\n");
		Converter.load();
		// Deleted right away so later loads by other tests in this folder don't pick it up.
		Files.delete(dir.resolve("GU.dat"));
		assertEquals(Map.of("FIRM.TRA", "GIVE1", "FIRM.TRB", "GIVE2"), Converter.GU);
	}

	@Test
	void restoreForgetsEverything() {
		Translator.get(TranslatorTest.order("A1"));
		// Translating an order writes converter.srl; restore deletes it and empties every table.
		assertTrue(Files.exists(dir.resolve("converter.srl")));
		Converter.restore();
		assertFalse(Files.exists(dir.resolve("converter.srl")));
		assertNull(Converter.getOrderInfo("FIRM", "TRA", 1));
		assertEquals(1, FIX_CMS_ID.getNewCMSID("FIRM", "TRA", "A2"));
		assertEquals("", FIX_CMS_ACCOUNT.get("CLIENT", "trader1", "A1"));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_NAME.getSubID("FIRM", "TRA"));
	}

	@Test
	void removingKeysDropsTheOrderAndItsNumbersAndSaves() throws Exception {
		Translator.get(TranslatorTest.order("A1"));
		Translator.get(TranslatorTest.replace("R1", "A1"));
		// Removes A1's number 1 and R1's number 2 together; the load after it shows the removal
		// was saved.
		Converter.removeTwoKeys("FIRM", "TRA", 1, 2);
		Converter.load();
		assertNull(Converter.getOrderInfo("FIRM", "TRA", 1));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("FIRM", "TRA", 1));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("FIRM", "TRA", 2));

		Translator.get(TranslatorTest.order("A3"));
		Converter.removeKey("FIRM", "TRA", 3);
		assertNull(Converter.getOrderInfo("FIRM", "TRA", 3));
		assertThrows(IllegalStateException.class, () -> FIX_CMS_ID.getFIXID("FIRM", "TRA", 3));

		// Drops only A1's account; the replace R1 has its own entry.
		Converter.removeAccountKey("CLIENT", "trader1", "A1");
		assertEquals("", FIX_CMS_ACCOUNT.get("CLIENT", "trader1", "A1"));
		assertEquals("FIRM", FIX_CMS_ACCOUNT.get("CLIENT", "trader1", "R1"));
	}
}
