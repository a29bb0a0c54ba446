/*
 * Builds a small Problem tree with passing, failing, slow and subtractive leaves, runs it once,
 * then checks the points, score strings, status and the printed report.
 */
package cs2110.assignment3.test;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProblemTest {
	/**
	 * An interrupted sleep returns without calling fail.
	 */
	private static Problem leaf(String name, int points, final boolean pass, final long sleep) {
		return new Problem(name, points) {
			public void run() {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					return;
				}
				if (!pass)
					fail("bad " + name);
			}
		};
	}

	@Test public void runScoresAndReportsTheTree() {
		Problem deductions = new Problem("deductions");
		deductions.setSubtractive();
		deductions.setSubProblems(new Problem[] { leaf("neat", 1, true, 0), leaf("messy", 2, false, 0) });
		Problem root = new Problem("root");
		root.timeout = 200;
		Problem pass = leaf("pass", 2, true, 0);
		// slow sleeps 5000 ms against the root's 200 ms timeout, so it must be reported as timed
		// out.
		root.setSubProblems(new Problem[] { pass, leaf("fail", 3, false, 0), leaf("slow", 1, true, 5000), deductions });
		root.run();

		assertEquals(2, pass.getPoints());
		assertEquals("3/9", root.getScore());
		assertEquals("-2", deductions.getScore());
		assertTrue(pass.everythingIsOk());
		assertFalse(root.everythingIsOk());
		// The 200 ms timeout prints as 0 seconds. The passing leaf of the subtractive group is not
		// listed, and its failure message is indented four spaces deeper than a top-level one.
		assertEquals("[OK] pass\n[FAIL] fail\n            bad fail\n[FAIL] slow\n"
				+ "            Test timed out after 0  seconds\n[FAIL] messy\n                bad messy\n", root.toString());
	}
}
