package br.com.calsalix.pogutil;

import android.app.Activity;
import android.content.pm.PackageInfo;

/**
 * Classe auxiliar para obter informações do AndroidManifest.xml
 * <PRE>
 * 		// Cria o objeto
 * 		PogPackage pogPackage = new PogPackage(this);
 *  	// Obtém o nome e versão
 *		Log.d("POG", pogPackage.getAppName() + ": " + pogPackage.getAppVersion());
 *</PRE>
 */
public class PogPackage {
	private Activity activity;

	/**
	 * Construtor da classe
	 * @param activity		Activity para chamar a classe
	 */
	public PogPackage(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Obtém o nome do APP
	 * @return  "Nome " (com espaço no final), ou vazio em caso de erro
	 */
	public String getAppName() {
		String s = "";
		try {
			PackageInfo pinfo;
			pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			s = pinfo.applicationInfo.loadLabel(activity.getPackageManager()).toString() + " ";
		}catch(Exception e){
		}
		return s;
	}

	/**
	 * Obtém a versão do APP
	 * @return  "Versão", ou "0" em caso de erro
	 */
	public  String getAppVersion() {
		String s = "0";
		try {
			PackageInfo info;
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			s = info.versionName;
		}catch(Exception e){
		}
		return s;
	}
}
