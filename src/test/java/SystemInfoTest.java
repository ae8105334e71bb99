/*
 * Checks that SystemInfo reads settings from the init file and derives the folder for data files
 * from the init file's location.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SystemInfoTest {

	@Test
	void settingsComeFromTheInitFileAndMissingOnesAreEmpty(@TempDir Path dir) throws Exception {
		// Properties drops the blanks around the key and before the value, and get trims the
		// trailing one, so Contra reads CTR.
		Files.writeString(dir.resolve("Lolita.dat"), "SiteId=SITE\nOrderAck=true\nContra = CTR \n");
		Files.writeString(dir.resolve("Other.dat"), "BranchCode=XY\n");
		SystemInfo.setInitFile(dir.resolve("Lolita.dat").toString());
		SystemInfo.init();
		assertEquals("SITE", SystemInfo.getSiteId());
		assertTrue(SystemInfo.getOrderAck());
		assertEquals("CTR", SystemInfo.getContra());
		assertEquals("", SystemInfo.getBoothId());
		assertFalse(SystemInfo.getADP());
		// This holds while Converter.IDs is null; otherwise getFilePath returns "".
		assertEquals(dir + File.separator, SystemInfo.getFilePath());

		SystemInfo.setInitFile(dir.resolve("Other.dat").toString());
		// Rereading replaces every setting, so SiteId from the first file is gone.
		SystemInfo.init();
		assertEquals("", SystemInfo.getSiteId());
		assertEquals("XY", SystemInfo.getBranchCode());
	}

	@Test
	void filePathIsTheInitFilesFolder() {
		SystemInfo.setInitFile("Lolita.dat");
		assertEquals("", SystemInfo.getFilePath());
		SystemInfo.setInitFile("NYA.id" + File.separator + "Lolita.dat");
		assertEquals("NYA.id" + File.separator, SystemInfo.getFilePath());
	}
}
