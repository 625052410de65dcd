package br.com.calsalix.pogutil;

import android.app.Activity;
import android.util.Log;

import java.util.Date;

/**
 * Classe para realizar o LOG.
 * A diferença entre essa classe e um LOG tradicional, é que ela grava também no arquivo Debug.txt.
 * Com isso, é possível usar sem a necessidade de estar plugado.
 * <BR>O LOG só é gravado quando o debug estiver ativo.
 */
public class PogLog {
	private Util util;
	private String sPrefixo = "";

	/**
	 * Construtor
	 * @param activity			Activity que está sendo executada
	 */
	public PogLog(Activity activity) {
		sPrefixo = "";
		util = new Util(activity);
	}
	/**
	 * Construtor
	 * @param activity			Activity que está sendo executada
	 * @param sTag				Tag para log
	 */
	public PogLog(Activity activity, String sTag) {
		this.sPrefixo = sTag + ": ";
		util = new Util(activity);
	}


	/**
	 * Logar uma informação, desde que o debug esteja ativo
	 * @param sTexto			Texto para ser logado
	 */
	public void debug(String sTexto) {
		if (util.isDebug()) {
			util.writeFile_SD("Debug.txt", util.formatDataOS(new Date()) + " - " + sPrefixo + sTexto + "\n", true);
			Log.d("POG", sPrefixo + sTexto);
		}
	}

	/**
	 * Grava o debug de uma exceção
	 * @param e				Exception
	 */
	public void exception (Exception e) {
		debug("Exception:");
		String sDebug = Log.getStackTraceString(e);
		debug(sDebug);
		debug("-------------------------------------");

		e.printStackTrace();
	}


}
