/*
 * Tests Root.run on the host shell with and without stderr, and tests isRoot through RootDado,
 * whose run returns fixed lines.
 */
package br.com.calsalix.pogutilroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RootTest {

	private final String[] comandos = {"echo saida", "echo erro >&2"};

	/**
	 * The timeout fails the test instead of hanging if run stops draining one of the pipes.
	 */
	@Test(timeout = 60000)
	public void runComESemStderr() {
		Root root = new Root();
		// With wantSTDERR true, stderr lines follow stdout lines; with false, they are dropped.
		assertEquals(Arrays.asList("saida", "erro"), root.run("sh", comandos, true));
		assertEquals(Arrays.asList("saida"), root.run("sh", comandos, false));
		// A nonzero exit turns the whole result into one error line.
		assertEquals(Arrays.asList("Process Error in shell"), root.run("sh", new String[]{"exit 255"}, false));
		// Saída maior que o buffer do pipe, nas duas saídas
		List<String> longa = root.run("sh", new String[]{"seq 20000", "seq 20000 >&2"}, true);
		assertEquals(40000, longa.size());
		assertEquals("20000", longa.get(39999));
		// A shell that cannot start gives a single line beginning "Exception: ".
		List<String> semShell = root.run("/nao/existe/sh", comandos, true);
		assertEquals(1, semShell.size());
		assertTrue(semShell.get(0).startsWith("Exception: "));
	}

	@Test
	public void regrasDoIsRoot() {
		assertTrue(new RootDado("uid=0(root) gid=0(root)", "-EOC-").isRoot());
		assertFalse(new RootDado("uid=2000(shell) gid=2000(shell)", "-EOC-").isRoot());
		// A uid=0 line, or the "-EOC-" marker alone, means root, and another uid means not root.
		// Output without "-EOC-" gives false, and its lines are kept, each ending in "\n", in
		// getRetornoIsRoot.
		assertTrue(new RootDado("-EOC-").isRoot());
		Root negado = new RootDado("su: permission denied", "su: tente de novo");
		assertFalse(negado.isRoot());
		assertEquals("su: permission denied\nsu: tente de novo\n", negado.getRetornoIsRoot());
	}

	@Test
	public void versaoDoBusyBox() {
		assertTrue(new Root().busiBoxVersion().startsWith("BusyBox v"));
	}
}
