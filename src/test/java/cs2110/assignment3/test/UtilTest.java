/*
 * Tests Util's static helpers. The cases cover gene loading from species files, checking that jar
 * classes have sources, finding a GeneDistance method, list filtering, reading a whole file and
 * random gene sets. Files and jars are written under a TemporaryFolder rule, which JUnit creates
 * fresh and deletes for each test.
 */
package cs2110.assignment3.test;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test public void loadGenesSortsAndMergesSpeciesFiles() throws Exception {
		// a.txt gives OC and AC, and b.txt gives AC and IO, its trailing CIA leaving only an empty
		// piece. c.txt has no DNA line and missing.txt does not exist. The expected [AC, IO, OC]
		// is therefore sorted, with the duplicate AC appearing once.
		File[] files = { write("a.txt", "Name: A\nDNA: OCCIAAC\n"), write("b.txt", "DNA: ACCIAIOCIA\n"),
				write("c.txt", "Name: C\n"), new File(tmp.getRoot(), "missing.txt") };
		assertEquals(Arrays.asList("AC", "IO", "OC"), Util.loadGenes(files));
	}

	/**
	 * Entries are written empty, since only their names are checked.
	 */
	private JarFile jar(String... names) throws Exception {
		File f = tmp.newFile();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
		for (String n : names) {
			out.putNextEntry(new ZipEntry(n));
			out.closeEntry();
		}
		out.close();
		return new JarFile(f);
	}

	@Test public void checkSourcesNeedsAJavaEntryForEachClass() throws Exception {
		// p/A$1.class passes without its own .java entry, because p/A.java is present.
		Util.checkSources(jar("p/A.class", "p/A.java", "p/A$1.class"));
		try {
			// p/B.class has no p/B.java, so this must throw with a message naming that entry.
			Util.checkSources(jar("p/A.java", "p/B.class"));
			fail();
		} catch (MissingSourceException e) {
			assertTrue(e.getMessage().contains("p/B.class"));
		}
	}

	public static class Distance {
		public int GeneDistance(String a, String b) { return 0; }
	}

	@Test public void getGeneDistanceFindsTheMethod() throws Exception {
		assertEquals("GeneDistance", Util.getGeneDistance(Distance.class).getName());
		// A class without the method gives null.
		assertNull(Util.getGeneDistance(Object.class));
	}

	@Test public void filterKeepsAcceptedItems() {
		assertEquals(Arrays.asList(2, 4), Util.filter(Arrays.asList(1, 2, 3, 4), x -> x % 2 == 0));
	}

	@Test public void readFileToStringReadsPastOneBuffer() throws Exception {
		// 3000 characters are more than one read buffer holds, so the file must be read in several
		// passes and joined in order.
		char[] text = new char[3000];
		Arrays.fill(text, 'x');
		text[2999] = '\n';
		assertEquals(new String(text), Util.readFileToString(write("t.txt", new String(text))));
	}

	@Test public void randomGeneSetKeepsCiaOutAndSpansTheLengths() {
		// 2000 genes make it very likely that both length bounds, 2 and 12, actually occur.
		List<String> genes = Util.randomGeneSet(2000, 2, 12);
		assertEquals(2000, genes.size());
		int min = 99, max = 0;
		for (String g : genes) {
			assertTrue(g, g.matches("[ACIO]+") && !g.contains("CIA"));
			min = Math.min(min, g.length());
			max = Math.max(max, g.length());
		}
		assertEquals(2, min);
		assertEquals(12, max);
	}
}
