/*
 * Robolectric tests for Util against a real MainActivity. They cover date parsing and formatting
 * per language and device locale, yyyyMMddHHmmss validation, dialogs and toasts, and file writing
 * and reading under the external files folder. String checks and preferences are covered too.
 * Failures are read back through a null or false result and, for files, getMsgErro.
 */
package br.com.calsalix.pogutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import br.com.calsalix.rootverify.App;
import br.com.calsalix.rootverify.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private MainActivity activity;
	private Util util;

	/**
	 * Runs before each test, so every test gets its own activity and a Util bound to it.
	 */
	@Before
	public void abre() {
		activity = App.abre();
		util = new Util(activity);
	}

	@Test
	public void datasNasDuasLinguasENaOrdemDoAparelho() {
		Date natal = util.stringToDate("25/12/2020 10:20:30", "dd/MM/yyyy HH:mm:ss", "PT");
		assertEquals("25/12/2020 10:20:30", util.formatData(natal, "PT"));
		// EN swaps day and month; the time stays 24-hour.
		assertEquals("12/25/2020 10:20:30", util.formatData(natal, "EN"));
		// Without a language, the expected order is month first, as in EN.
		assertEquals("12/25/2020 10:20:30", util.formatData(natal));
		assertEquals(natal, util.stringToDate("Dec 25, 2020 10:20:30", "MMM dd, yyyy HH:mm:ss", "EN"));
		assertEquals(natal, util.stringToDate("2020-12-25 10:20:30", "yyyy-MM-dd HH:mm:ss"));
		assertNull(util.stringToDate("dezembro", "dd/MM/yyyy", "PT"));
		assertEquals("25 de dezembro", util.formatDataByMasc2(natal, "dd 'de' MMMM"));
		assertEquals("20201225", util.formatDataByMasc(natal, "yyyyMMdd"));
		// formatData with "EN" gives "MM/dd/yyyy HH:mm:ss", so characters 6 to 9 are the year; for
		// example, "12/25/2020 10:20:30" gives "2020".
		assertEquals(util.formatData(new Date(), "EN").substring(6, 10), util.dataHoraAtualByMasc("yyyy"));
		// 19 is the length of a PT date such as "25/12/2020 10:20:30".
		assertEquals(19, util.dataHoraAtual("PT").length());

		assertEquals("12/25/2020 10:20:30", util.formatDataOS(natal));
		// formatDataOS follows the device locale, so switching the qualifiers to Brazilian
		// Portuguese flips it to day first.
		RuntimeEnvironment.setQualifiers("pt-rBR");
		assertEquals("25/12/2020 10:20:30", util.formatDataOS(natal));
		assertEquals("", util.formatDataOS(null));
	}

	@Test
	public void validaData_yyyymmddHHmmss() {
		assertTrue(util.validaData_yyyymmddHHmmss("20201225102030"));
		// Month 13 fails, and so do 13 digits and a letter in the last place.
		assertFalse(util.validaData_yyyymmddHHmmss("20201325102030"));
		assertFalse(util.validaData_yyyymmddHHmmss("2020122510203"));
		assertFalse(util.validaData_yyyymmddHHmmss("2020122510203a"));
	}

	@Test
	public void dialogosEToast() {
		util.alert(R.string.atencao, R.string.msg_aplicativo_nao_encontrado);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.atencao), shadowOf(dialogo).getTitle().toString());
		assertEquals(activity.getString(R.string.msg_aplicativo_nao_encontrado), shadowOf(dialogo).getMessage().toString());

		util.alert("Só o texto");
		assertEquals("Só o texto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A Util built without an activity shows nothing, so the latest dialog is still the
		// previous one.
		new Util().alert("Sem activity", "nada aparece");
		assertEquals("Só o texto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		util.alert_checkbox_pref("Aviso", "Texto", "Não mostrar de novo", "chkAviso");
		dialogo = ShadowAlertDialog.getLatestAlertDialog();
		CheckBox checkBox = (CheckBox) dialogo.findViewById(R.id.pogutil_checkbox);
		assertEquals("Não mostrar de novo", checkBox.getText().toString());
		// Ticking the box before dismissal makes the next call with the same key show nothing;
		// assertSame proves that no new dialog was created.
		checkBox.setChecked(true);
		dialogo.dismiss();
		util.alert_checkbox_pref("Aviso", "Texto", "Não mostrar de novo", "chkAviso");
		assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());

		util.mensagemToast("Pronto", false);
		assertEquals("Pronto", ShadowToast.getTextOfLatestToast());

		util.alert_finish("Fim", "Encerrando");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finish happens in the click handler, so the looper must be drained before checking
		// isFinishing.
		App.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void arquivos() {
		File pasta = activity.getExternalFilesDir(null);
		String arquivo = new File(pasta, "teste.txt").getPath();
		// With storage removed, writeFile_SD fails and sets the message. After mounting, writes
		// land in getExternalFilesDir(null), the folder that arquivo points into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(util.writeFile_SD("teste.txt", "um\n"));
		assertEquals("SD nao disponivel", util.getMsgErro());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(util.verificarSD());
		assertTrue(util.writeFile_SD("teste.txt", "um\ndois\n"));
		// true appends to the file and false replaces it, so after "quatro" the count drops to one
		// line.
		assertTrue(util.writeFile_SD("teste.txt", "tres\n", true));
		assertArrayEquals(new String[]{"um", "dois", "tres"}, util.readFileByLine(arquivo));
		assertTrue(util.writeFile_SD("teste.txt", "quatro\n", false));
		assertEquals(1, util.fileLineCount(arquivo));
		assertTrue(util.writeFile(new File(pasta, "outro.txt").getPath(), "x"));
		// The two files are teste.txt and outro.txt.
		assertEquals(2, util.dirFileCount(pasta.getPath()));
		assertTrue(util.arquivoExiste(arquivo));

		assertNull(util.readFileByLine(pasta + "/nao_existe.txt"));
		assertEquals("Arquivo nao existe", util.getMsgErro());
		// Writing into a missing folder gives false, and counting a missing folder gives 0 rather
		// than an error.
		assertFalse(util.writeFile("/nao/existe/x.txt", "x"));
		assertEquals(0, util.dirFileCount("/nao/existe"));

		util.abreArqTexto(arquivo);
		assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());
		// With checkActivities on, Robolectric rejects intents that no activity handles, so
		// abreArqTexto shows the not-found alert instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		util.abreArqTexto(arquivo);
		assertEquals(activity.getString(R.string.msg_aplicativo_nao_encontrado),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void verificacoesELista() {
		assertTrue(util.isInteger("0123"));
		// A sign is rejected, leading zeros are not, and empty text is not an integer.
		assertFalse(util.isInteger("-1"));
		assertFalse(util.isInteger(""));
		assertTrue(util.isHexa("0aFf"));
		// Empty text counts as hex, but odd length ("ABC") or a non-hex digit does not.
		assertTrue(util.isHexa(""));
		assertFalse(util.isHexa("ABC"));
		assertFalse(util.isHexa("0G"));
		assertArrayEquals(new String[]{"a", "b"}, util.StringListToStringArray(Arrays.asList("a", "b")));
		assertTrue(util.verificaAcentos("ação"));
		assertFalse(util.verificaAcentos("acao"));
		assertFalse(util.verificaAcentos(""));
	}

	@Test
	public void preferenciasDebugEAvaliar() {
		util.grava_preferencia("texto", "valor");
		util.grava_preferencia("marcado", true);
		util.grava_preferencia("inteiro", 7);
		util.grava_preferencia("longo", 8L);
		// grava_preferencia stores in the private preferences file "pog", while isDebug reads
		// chkDebug from the default preferences.
		SharedPreferences pog = activity.getSharedPreferences("pog", 0);
		assertEquals("valor", pog.getString("texto", ""));
		assertEquals("valor", util.getString_preferencia("texto", ""));
		assertTrue(util.getBoolean_preferencia("marcado", false));
		assertEquals(7, util.getInteger_preferencia("inteiro", 0));
		assertEquals(8L, util.getLong_preferencia("longo", 0L));

		assertFalse(util.isDebug());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("chkDebug", true).commit();
		assertTrue(util.isDebug());

		util.avaliarApp();
		// avaliarApp opens the market details URI for this package.
		assertEquals("market://details?id=br.com.calsalix.rootverify",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
