package br.com.calsalix.pogutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.jsoup.Jsoup;

/**
 * Classe Update
 * O update deve ser incluido na largada do programa.
 * O Update é baseado na diferença entre o versionName do aplicativo e a versão exibida na página da GooglePlay.
 * O update pode ser obrigatório ou não. Quando é obrigatório, a activity é encerrada após abrir a loja.
 * 
 * A classe preferences deve conter{@code <CheckBoxPreference android:key="chkForcarOldVersion"
 * android:title="Forçar OLD" android:summary="Forçar obrigatório maior" />}
 */
public class Update {
	private Activity activity;
	private boolean bUpdateObrigatorio = false;
	private boolean bSimularQuePrecisa;
	private boolean bDebug;

	/**
	 * Construtor do método
	 * É necessário a activity do contexto e dizer se o update é ou não obrigatório.
	 * Se for obrigatório, a activity é encerrada após abrir a loja, quando houver update.
	 * @param act					Activity
	 * @param bFechaAppAposUpdate	Fecha a aplicação após o update?
	 */
	public Update (Activity act, boolean bFechaAppAposUpdate) {
		this.activity = act;
		bUpdateObrigatorio = bFechaAppAposUpdate;
	}

	/**
	 * Realiza a verificação do update na Internet, utilizando a classe UpdateAsyncTask
	 */
	public void verificar() {
		new UpdateAsyncTask(activity, bUpdateObrigatorio).execute("");
	}

	/**
	 * Classe para auxiliar
	 */
	public class UpdateAsyncTask extends AsyncTask<String, Integer, String> {
		private Activity activity;
		private boolean bUpdateObrigatorio = false;
		private Util util = new Util();
		private PogLog pogLog;
		private boolean bNecessitaUpdate = false;

		/**
		 * Construtor
		 * @param context					Activity
		 * @param bObrigatorio				O update é obrigatório?
		 */
		public UpdateAsyncTask(Activity context, boolean bObrigatorio) {
			activity = context;
			bUpdateObrigatorio = bObrigatorio;
			pogLog = new PogLog(activity, "UpdateAsyncTask");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pogLog.debug("Iniciando validação de versão");
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				bNecessitaUpdate = web_update();
			}catch(Exception e){
			}
			return "";
		}

		@Override
		protected void onPostExecute(String sParam) {
			try {
				if (bNecessitaUpdate ){
					AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);   
					dlgAlert.setTitle(activity.getString(R.string.atencao));
					dlgAlert.setMessage(activity.getString(R.string.update_async_task_atualize));
					dlgAlert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							try  {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
										+ activity.getPackageName())));
							} catch (ActivityNotFoundException anfe) {  
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
										+ activity.getPackageName())));
							}

							if (bUpdateObrigatorio) {
								pogLog.debug("Necessita de update e é obrigatório.");
								activity.finish();
							}else{
								pogLog.debug("Necessita de update mas não é obrigatório.");
							}
						}  
					});
					dlgAlert.setCancelable(false);
					dlgAlert.create().show();
				}else{
					pogLog.debug( "Não necessita de update");
				}
			}catch(Exception e){
				pogLog.exception(e);
			}
		}

		private boolean web_update() {
			try {
				PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				String curVersion = info.versionName;
				
				if (pref_Forcar_OldVersion())
					curVersion = "1.0";

				String newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get()
						.select("div[itemprop=softwareVersion]")
						.first()
						.ownText();
				pogLog.debug("Versão atual " + curVersion);
				pogLog.debug("Versão Play  " + newVersion);
				return (value(curVersion) < value(newVersion) );
			}catch(Exception e){
				pogLog.exception(e);
				return false;
			}
		}
		
		// Converte a versão em número, com 4 dígitos para cada uma das 4 primeiras partes
		// (ex.: "1.2.3" -> 1000200030000), para que "1.10" venha depois de "1.9"
		private long value(String string) {
			String[] partes = string.trim().split("\\.");
			long valor = 0;
			for (int i = 0; i < 4; i++) {
				valor = valor * 10000 + (i < partes.length ? Long.valueOf(partes[i]) : 0);
			}
			return valor;
		}
	}
	

	/**********************************************************************************************************
	 *								PREFERENCES                                                               *
	 *********************************************************************************************************/

	/**
	 * Forçar que a verificação seja realizada com a versão 1.0, simulando sempre um update.
	 * @return					true forçar que versão atual seja a versão 1.0
	 */
	public boolean pref_Forcar_OldVersion () {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		return preferences.getBoolean("chkForcarOldVersion", false);
	}

}
