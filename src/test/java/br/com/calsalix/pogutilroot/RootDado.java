package br.com.calsalix.pogutilroot;

import java.util.Arrays;
import java.util.List;

/**
 * Ajuda dos testes: um Root cujo run() devolve as linhas dadas, no lugar da saída do su.
 */
public class RootDado extends Root {
	private final List<String> linhas;

	public RootDado(String... linhas) {
		this.linhas = Arrays.asList(linhas);
	}

	@Override
	public List<String> run(String shell, String[] commands, boolean wantSTDERR) {
		return linhas;
	}
}
