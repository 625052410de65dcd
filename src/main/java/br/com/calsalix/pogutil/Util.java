/*
 * Gathers helpers for an Android screen: date parsing and formatting in English or Brazilian
 * Portuguese, dialogs and toasts, file reads and writes, input checks, preference storage and a
 * link to rate the app. An instance is built around an Activity, and the dialog, toast,
 * preference, external-storage and intent helpers reach the platform through that reference. The
 * file writers and readFileByLine report failure by returning false or null and leaving a text in
 * sMsgErro, which getMsgErro returns. The grava_preferencia overloads write to one private
 * preferences file, which the getters and alert_checkbox_pref read back.
 */
package br.com.calsalix.pogutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Funções utilitárias
 */
public class Util {
	/**
	 * Activity used as the Context for dialogs, toasts, preferences and intents; the no-argument
	 * constructor leaves it null, and only the three titled alert overloads test for that.
	 */
	@SuppressWarnings("unused")
	private Activity act = null;
	@SuppressWarnings("unused")
	private String TAG = "POG - Util";
	/**
	 * Written only on failure by the file methods and never reset on success, so read it only
	 * after a false or null return.
	 */
	private String sMsgErro = "";
	@SuppressWarnings("unused")
	private boolean bStatus = true;
	
	/**
	 * Leaves act null, which suits the date, file and validation helpers that never touch it.
	 */
	public Util()	{
		act = null;		
	}
	public Util(Activity a)	{
		act = a;		
	}	
	public String getMsgErro() { return sMsgErro; }
	public boolean getStatus() { return bStatus; }
	
	/**
	 * Exactly "EN" (case-sensitive) picks en-US; any other value picks pt-BR, so the locale only
	 * matters for masks with month or weekday names. A parse failure prints the stack trace and
	 * returns null, and a null sIdioma throws NullPointerException.
	 */
	public Date stringToDate(String sData, String sMascara, String sIdioma) {
		Date date = null;
		Locale local;
		if (sIdioma.equals("EN")) {
			local = new Locale("en", "US");
		} else {
			local = new Locale("pt", "BR");
		}
		SimpleDateFormat formatador = new SimpleDateFormat(sMascara, local);
		try {
			date = formatador.parse(sData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Same parse as the three-argument form, but under the device's default locale.
	 */
	public Date stringToDate(String sData, String sMascara) {
		Date date = null;
		SimpleDateFormat formatador = new SimpleDateFormat(sMascara);
		try {
			date = formatador.parse(sData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The language picks both the locale and the field order, so the same instant prints month
	 * first under "EN" and day first under any other value, e.g. the 3rd of April gives 04/03
	 * versus 03/04.
	 */
	public String formatData(Date data, String sIdioma) {
		String dataHoraConfig;
		Locale local;
		if (sIdioma.equals("EN")) {
			local = new Locale("en", "US");
			dataHoraConfig = "MM/dd/yyyy HH:mm:ss";
		} else {
			local = new Locale("pt", "BR");
			dataHoraConfig = "dd/MM/yyyy HH:mm:ss";
		}
		SimpleDateFormat formatador = new SimpleDateFormat(dataHoraConfig, local);
		String dataFormatada = formatador.format(data);
		return dataFormatada;
	}

	/**
	 * Always month first, formatted with the default locale.
	 */
	public String formatData(Date data) {
		String dataHoraConfig = "MM/dd/yyyy HH:mm:ss";
		SimpleDateFormat formatador = new SimpleDateFormat(dataHoraConfig);
		String dataFormatada = formatador.format(data);
		return dataFormatada;
	}

	public String formatDataByMasc(Date data, String sMascara) {
		SimpleDateFormat formatador = new SimpleDateFormat(sMascara);
		String dataFormatada = formatador.format(data);
		return dataFormatada;
	}

	/**
	 * Unlike formatDataByMasc, fixes the locale to pt-BR, so month and weekday names in the mask
	 * come out in Portuguese.
	 */
	public String formatDataByMasc2(Date data, String sMascara) {
		Locale local = new Locale("pt", "BR");
		SimpleDateFormat formatador = new SimpleDateFormat(sMascara, local);
		String dataFormatada = formatador.format(data);
		return dataFormatada;
	}

	/**
	 * Follows the device's date-order setting rather than a language code; a null date yields the
	 * empty string.
	 */
	public String formatDataOS(Date data)
    {
		String s;
		if (data == null) {
			s = "";
		} else {	
			String dataHoraConfig;
	        java.text.DateFormat dateFormat = DateFormat.getDateFormat(act);
	        String dataFormat = ((SimpleDateFormat)dateFormat).toLocalizedPattern();
	        // Only the first letter of the system's short date pattern is examined: a pattern such
	        // as "dd/MM/y" starts with d and gives day-first output, while "M/d/yy" gives
	        // month-first output.
	        if (dataFormat.substring(0,1).toUpperCase().equals("D")) {
	            dataHoraConfig = "dd/MM/yyyy HH:mm:ss";
	        } else {
	            dataHoraConfig = "MM/dd/yyyy HH:mm:ss";
	        }
			SimpleDateFormat formatador = new SimpleDateFormat(dataHoraConfig);
	        s = formatador.format(data);
		}
        return s;
    }
	
	/**
	 * Formats the current time with the given mask under pt-BR.
	 */
	public String dataHoraAtualByMasc(String sMascara) {
		Locale local = new Locale("pt", "BR");
		SimpleDateFormat formatador = new SimpleDateFormat(sMascara, local);
		Date data = new Date();
		String dataFormatada = formatador.format(data);
		return dataFormatada;
	}

	/**
	 * Current time in the fixed layout chosen by formatData for the language code.
	 */
	public String dataHoraAtual(String sIdioma) {
		String sRet = null;
		Date data = new Date();
		sRet = formatData(data, sIdioma);
		return sRet;
	}

	public boolean validaData_yyyymmddHHmmss(String sData) {
		boolean bValida = false;
		try {
			// Only exactly 14 digits pass. Each field is range-checked: day 1 to the month's last,
			// hour 0-23, minute and second 0-59, year 1970-2035. Null or non-digit input ends in
			// the catch and returns false.
			if (sData.length() == 14) {
				int iAno = Integer.parseInt(sData.substring(0, 4));
				int iMes = Integer.parseInt(sData.substring(4, 6));
				int iDia = Integer.parseInt(sData.substring(6, 8));
				int iHora = Integer.parseInt(sData.substring(8, 10));
				int iMinuto = Integer.parseInt(sData.substring(10, 12));
				int iSegundo = Integer.parseInt(sData.substring(12, 14));
				if ((iAno > 2035 | iAno < 1970) == false) {
					if ((iMes > 12 | iMes < 1) == false) {
						// GregorianCalendar months are zero-based, hence iMes - 1; the calendar
						// gives the real last day, so day 29 passes for February only in a leap
						// year.
						if ((iDia > new GregorianCalendar(iAno, iMes - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH) | iDia < 1) == false) {
							if ((iHora > 23 | iHora < 0) == false) {
								if ((iMinuto > 59 | iMinuto < 0) == false) {
									if ((iSegundo > 59 | iSegundo < 0) == false) {
										bValida = true;
									}
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
		return bValida;
	}

	/**
	 * Resolves the title resource through act and delegates to the string overload; without an
	 * Activity it only logs.
	 */
	public void alert(int iTitulo, String sTexto) {
		if (act != null) { 
			alert(act.getString(iTitulo), sTexto);
		} else {
			Log.e(TAG, "O constructor nao recebeu Context. alert not found");
		}
	}

	public void alert(int iTitulo, int iTexto) {
		if (act != null) { 
			alert(act.getString(iTitulo), act.getString(iTexto));		
		} else {
			Log.e(TAG, "O constructor nao recebeu Context. alert not found");
		}
	}
	
	/**
	 * Shows a cancelable dialog whose OK button just dismisses it.
	 */
	public void alert(String sTitulo, String sTexto) {
		if (act != null) { 
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(act);
			dlgAlert.setMessage(sTexto);
			dlgAlert.setTitle(sTitulo);
			dlgAlert.setPositiveButton("OK", null);
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		} else {
			Log.e(TAG, "O constructor nao recebeu Context. alert not found");
		}
	}

	/**
	 * Untitled variant with a neutral OK button; unlike the overloads above, it does not check
	 * act.
	 */
	public void alert(String sTexto) {
		AlertDialog.Builder bld = new AlertDialog.Builder(act);
		bld.setMessage(sTexto);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	
	/**
	 * Holds the key from the last alert_checkbox_pref call; the checkbox listener writes to the
	 * sChave parameter instead.
	 */
	private String sChaveGlobal;
	/**
	 * Shows the message once per key until the user ticks the checkbox, because ticking stores
	 * true under sChave and later calls skip the dialog.
	 */
	public void alert_checkbox_pref(String sTitulo, String sTexto, String sTextoCheckBox, String sChave) {
		sChaveGlobal = sChave;
		
		// A key never written reads as false, so the first call always shows the dialog.
		if (getBoolean_preferencia(sChaveGlobal, false) == false) { 		
		
			// The inflated layout must contain a CheckBox with id pogutil_checkbox, or the cast
			// and listener setup below fail.
			View checkBoxView = View.inflate(act, R.layout.pogutil_checkbox, null);
			CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.pogutil_checkbox);
			// Saves on every toggle, so unticking before OK stores false again and the dialog
			// reappears next time.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
						grava_preferencia(sChave, isChecked);
				}
			});
			checkBox.setText(sTextoCheckBox);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle(sTitulo);
			builder.setMessage(sTexto).setCancelable(false)
			   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			       }
			   })
			   .setView(checkBoxView)
			   .show();
		}	
	}
	
	
	
	
	/**
	 * The dialog cannot be cancelled, so the only way out is OK, which finishes the Activity; any
	 * exception while building it is swallowed.
	 */
	public void alert_finish(String sTitulo, String sTexto) {
		try {
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(act);
			dlgAlert.setTitle(sTitulo);
			dlgAlert.setMessage(sTexto);
			dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
					act.finish();
			  }
			});
			dlgAlert.setCancelable(false);
			dlgAlert.create().show();
		} catch (Exception e) {
			
		}		
	}
	
	

	/**
	 * Uses the application context, so the toast is not tied to the Activity's window.
	 */
	public void mensagemToast(String sTexto, boolean bLongo) {
		if (bLongo) {
			Toast.makeText(act.getApplicationContext(), sTexto, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(act.getApplicationContext(), sTexto, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean arquivoExiste(String sFileName) {
		File f = new File(sFileName);
		return f.exists();
	}

	/**
	 * Counts regular files directly inside sDir, skipping subdirectories and not recursing.
	 */
	public int dirFileCount(String sDir) {
		int iCont = 0;
		File diretorio = new File(sDir);
		File[] fList = diretorio.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, which is
		// reported as zero.
		if (fList == null) {
			return iCont;
		}
		for (int i = 0; i < fList.length; i++) {
			if (fList[i].isFile()) {
				iCont = iCont + 1;
			}
		}
		return iCont;
	}

	/**
	 * Reads the whole file once just to count lines; on any error it prints the trace and returns
	 * the count reached so far, 0 for a missing file.
	 */
	public int fileLineCount(String sFileName) {
		int cont = 0;
		try (BufferedReader fileDados = new BufferedReader(new FileReader(sFileName))) {
			while (fileDados.ready()) {
				fileDados.readLine();
				cont++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cont;
	}

	/**
	 * MEDIA_MOUNTED means external storage is present with read and write access; the SD writers
	 * test this first.
	 */
	public boolean verificarSD() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Asks the system for any app that views plain text; if starting it throws, the user sees a
	 * resource-based alert instead.
	 */
	public void abreArqTexto(String sFileName) {
		Intent it = new Intent();
		it.setAction(android.content.Intent.ACTION_VIEW);
		it.setDataAndType(Uri.fromFile(new File(sFileName)), "text/plain");
		try {
			act.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
			alert(R.string.atencao, R.string.msg_aplicativo_nao_encontrado);
		}
	}

	/**
	 * Writes into the app's own directory on external storage, replacing any existing file with
	 * the text's bytes in the platform default charset.
	 */
	public boolean writeFile_SD(String sFileName, String sTexto) {
		boolean bSucesso = false;
		if (verificarSD()) {
			try {
				File f = new File(act.getExternalFilesDir(null), sFileName);

				try (FileOutputStream out = new FileOutputStream(f)) {
					out.write(sTexto.getBytes());
					out.flush();
				}
				bSucesso = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sMsgErro = "Arquivo nao existe";
			} catch (IOException e) {
				e.printStackTrace();
				sMsgErro = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				sMsgErro = e.getMessage();
			}
		} else {
			sMsgErro = "SD nao disponivel";
		}
		return bSucesso;
	}
	
	
	/**
	 * The flag is passed to FileWriter as its append argument: true adds the text to the end of
	 * the existing file, false replaces its contents.
	 */
	public boolean writeFile_SD(String sFileName, String sTexto, boolean sobrescrever) {
		boolean bSucesso = false;
		if (verificarSD()) {
			try {
				File f = new File(act.getExternalFilesDir(null), sFileName);


				try (BufferedWriter out = new BufferedWriter(new FileWriter(f,
						sobrescrever))) {
					out.write(sTexto);
					out.flush();
				}
				bSucesso = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sMsgErro = "Arquivo nao existe";
			} catch (IOException e) {
				e.printStackTrace();
				sMsgErro = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				sMsgErro = e.getMessage();
			}
		} else {
			sMsgErro = "SD nao disponivel";
		}
		return bSucesso;
	}
	
	

	/**
	 * Same as writeFile_SD but on an arbitrary path with no storage-state check.
	 */
	public boolean writeFile(String sFileName, String sTexto) {
		boolean bSucesso = false;
		try {
			File f = new File(sFileName);

			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(sTexto.getBytes());
				out.flush();
			}
			bSucesso = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sMsgErro = "Arquivo nao existe";
		} catch (IOException e) {
			e.printStackTrace();
			sMsgErro = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			sMsgErro = e.getMessage();
		}
		return bSucesso;
	}

	/**
	 * Returns one array element per line, or null with sMsgErro set when the file is missing or
	 * reading fails.
	 */
	public String[] readFileByLine(String sFileName) {
		String[] ss = null;
		int iCont = 0;
		BufferedReader file = null;
		String[] sLinhas;
		try {
			if (arquivoExiste(sFileName)) {
				// Sizes the array with a first full pass over the file, then reads it again to
				// fill it.
				sLinhas = new String[fileLineCount(sFileName)];
				file = new BufferedReader(new FileReader(sFileName));
				while (file.ready()) {
					sLinhas[iCont] = file.readLine();
					iCont++;
				}
				file.close();
				ss = sLinhas;
			} else {
				sMsgErro = "Arquivo nao existe";
			}
		} catch (Exception e) {
			sMsgErro = e.getMessage();
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException e) {
			}
		}
		return ss;
	}

	/**
	 * True only when the text is non-empty and every character is a digit, so "-5" and "1.0" both
	 * fail; Character.isDigit also accepts non-ASCII digits.
	 */
	public boolean isInteger(String sNumero) {
		boolean bValido = false;
		if (sNumero.length() == 0) {
			return bValido;
		}
		for (int i = 0; i < sNumero.length(); i++) {
			if (Character.isDigit(sNumero.charAt(i))) {
				continue;
			} else {
				return bValido;
			}
		}
		bValido = true;
		return bValido;
	}

	/**
	 * Requires an even length of hex digits in either case, so "0a1F" passes and "0A1" fails on
	 * length; the empty string passes because the loop never runs.
	 */
	public boolean isHexa(String sHexa) {
		boolean bValido = false;
		int x;
		String sDigitos = "0123456789ABCDEFabcdef";
		if ((sHexa.length() % 2) != 0) {
			return bValido;
		}
		for (x = 0; x < sHexa.length(); x++) {
			if (sDigitos.indexOf(sHexa.substring(x, (x + 1))) < 0) {
				return bValido;
			}
		}
		bValido = true;
		return bValido;
	}

	/**
	 * toArray fills the presized array in place when it is large enough, keeping the list's order.
	 */
	public String[] StringListToStringArray(List<String> lista) {
		String[] array = new String[lista.size()];
		array = lista.toArray(array);
		return array;
	}

	public boolean verificaAcentos(String sTexto) {
		// True when any letter of the text carries an accent or cedilla; the empty text gives false.
		boolean b = false;
		int x;
		String sAcentos = "áàâãäéèêëíìîïóòôõöúùûüçÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇ";
		for (x = 0; x < sTexto.length(); x++) {
			if (sAcentos.indexOf(sTexto.substring(x, (x + 1))) >= 0) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Each grava_preferencia overload writes to the same private "pog" file; commit writes
	 * synchronously and its result is ignored.
	 */
	public void grava_preferencia(String sChave, String sValor) {
		SharedPreferences sharedpreferences = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(sChave, sValor);
		editor.commit();
	}

	public void grava_preferencia(String sChave, boolean bValor) {
		SharedPreferences sharedpreferences = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(sChave, bValor);
		editor.commit();
	}

	public void grava_preferencia(String sChave, int iValor) {
		SharedPreferences sharedpreferences = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(sChave, iValor);
		editor.commit();
	}

	
	public void grava_preferencia(String sChave, long lValor) {
		SharedPreferences sharedpreferences = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putLong(sChave, lValor);
		editor.commit();
	}
	
	

	/**
	 * Each getter returns the default when the key is absent; reading a key stored under another
	 * type throws ClassCastException.
	 */
	public String getString_preferencia(String sChave, String sDefault) {
		SharedPreferences prefs = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		return prefs.getString(sChave, sDefault);
	}

	public int getInteger_preferencia(String sChave, int iDefault) {
		SharedPreferences prefs = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		return prefs.getInt(sChave, iDefault);
	}

	public long getLong_preferencia(String sChave, long lDefault) {
		SharedPreferences prefs = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		return prefs.getLong(sChave, lDefault);
	}	
	
	
	public boolean getBoolean_preferencia(String sChave, boolean bDefault) {
		SharedPreferences prefs = act.getSharedPreferences("pog", Context.MODE_PRIVATE);
		return prefs.getBoolean(sChave, bDefault);
	}
	
	/**
	 * Opens the Play Store app page for this package, falling back to the store's web page when no
	 * app handles the market scheme.
	 */
	public void avaliarApp() {				
		Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// The flags are distinct bits, so adding them gives the same value as OR-ing them.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY +
			Intent.FLAG_ACTIVITY_MULTIPLE_TASK +
			Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			act.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// The fallback call is not inside a try, so a device with no browser lets the
			// exception propagate.
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + act.getPackageName())));
		}
	}
	
	/**
	 * Reads the default preferences file, which is separate from the "pog" file used above, so a
	 * debug flag set through grava_preferencia is not seen here.
	 */
	public boolean isDebug() { 
		return (PreferenceManager.getDefaultSharedPreferences(act).getBoolean("chkDebug", false));
	}

}
