/*
 * Tests OutputParser by parsing literal output texts. The two accepted texts have their gene list,
 * species and both comparison matrices checked. Each malformed text must throw FormatError, and
 * some checks also test the message.
 */
package cs2110.assignment3.test;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class OutputParserTest {
	private static OutputParser parse(String output) throws Exception {
		OutputParser p = new OutputParser(output, null);
		p.parse();
		return p;
	}

	/**
	 * setAccessible lets the test read the field whatever its declared access.
	 */
	private static Object field(Species s, String name) throws Exception {
		Field f = Species.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(s);
	}

	/**
	 * Genes are compared as a list of Integer indexes, so "Cat [1 2 3]" must give [1, 2, 3] and no
	 * arguments means an empty list.
	 */
	private static void assertSpecies(Species s, String name, Integer... genes) throws Exception {
		assertEquals(name, field(s, "name"));
		assertEquals(Arrays.asList(genes), field(s, "genes"));
	}

	@Test public void parsesGenesThenSpecies() throws Exception {
		// The text mixes "=" and ":" separators, commas, a "//" comment line, trailing "| first"
		// text, a blank line and the "(Genes 0 1)" form, and all of these must be accepted.
		OutputParser p = parse("// genes\nG0=AC, | first\nG1 : CO\n\nG0 G1\n0,1\n1 0\n"
				+ "A0=Cat [1 2 3]\nA1: Bird (Genes 0 1)\nA2=Rock []\nA0 A1 A2\n0 1 2\n1 0 3\n2 3 0\n\n");
		assertEquals(Arrays.asList("AC", "CO"), p.genes);
		assertArrayEquals(new int[][] { { 0, 1 }, { 1, 0 } }, p.geneComparisonMatrix);
		assertSpecies(p.species.get(0), "Cat", 1, 2, 3);
		assertSpecies(p.species.get(1), "Bird", 0, 1);
		assertSpecies(p.species.get(2), "Rock");
		assertArrayEquals(new int[][] { { 0, 1, 2 }, { 1, 0, 3 }, { 2, 3, 0 } }, p.speciesComparisonMatrix);
	}

	@Test public void parsesSpeciesAlone() throws Exception {
		OutputParser p = parse("A0=Cat [1 2]\nA1=Dog [0]\nA0 A1\n0 1\n1 0\n");
		// With no gene section before the first species header, genes stays null.
		assertNull(p.genes);
		assertSpecies(p.species.get(0), "Cat", 1, 2);
		assertArrayEquals(new int[][] { { 0, 1 }, { 1, 0 } }, p.speciesComparisonMatrix);
	}

	/**
	 * fail throws, so the final return only satisfies the compiler.
	 */
	private static String reject(String output) throws Exception {
		try {
			parse(output);
		} catch (OutputParser.FormatError e) {
			return e.getMessage();
		}
		fail("accepted: " + output);
		return null;
	}

	/**
	 * The timeout turns a parse that never ends on bad input into a failure.
	 */
	@Test(timeout = 5000) public void rejectsMalformedOutput() throws Exception {
		String two = "A0=Cat [0]\nA1=Dog [1]\nA0 A1\n";
		reject("foo\n");
		reject("G0=CO\nG1=AC\nG0 G1\n0 1\n1 0\n");
		reject("A1=Cat [0]\n");
		reject("A0=Cat [0]\nA1\n0\n");
		reject(two + "0\n1 0\n");
		reject(two + "0 1 2\n1 0\n");
		assertTrue(reject(two + "0 1\n").startsWith("Syntax error on input line 5: Malformed matrix: Should have exactly 2 rows"));
		assertTrue(reject(two + "0 1\n1 0\n0 0\n").contains("Should have exactly 2 rows"));
		reject(two + "0 1\n1 0\nfoo\n");
		assertTrue(reject("G0=AC\nG0\n0\nfoo\n").startsWith("Syntax error on input line 4: Expected animal header"));
	}
}
