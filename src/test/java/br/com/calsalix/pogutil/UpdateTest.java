/*
 * Tests Update's check against LojaStub, which serves a chosen version for the app package over
 * HTTPS. MainActivity runs a non-mandatory check in onCreate, so App.abre already triggers one. A
 * newer version shows a dialog whose OK opens the market URI, and a mandatory check also finishes
 * the activity. An equal or older version stays silent unless chkForcarOldVersion is set.
 */
package br.com.calsalix.pogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpsServer;

import br.com.calsalix.rootverify.App;
import br.com.calsalix.rootverify.MainActivity;

import java.util.Collections;

import loja.LojaStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A loja é a substituta de stubs/ (127.0.0.1:443); o manifesto tem a versão 1.2.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * One server per test; it binds the fixed port 443, so it must be stopped before another one
	 * starts.
	 */
	private HttpsServer loja;

	private void lojaCom(String versao) throws Exception {
		loja = LojaStub.iniciar(Collections.singletonMap("br.com.calsalix.rootverify", versao));
	}

	@After
	public void paraLoja() {
		loja.stop(0);
	}

	/**
	 * Clicks OK on the most recent dialog and drains the main looper, so the click's work has run
	 * before the caller asserts.
	 */
	private AlertDialog clicaOk() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		return dialogo;
	}

	@Test
	public void versaoNovaNaLargadaMostraODialogoEAbreALoja() throws Exception {
		lojaCom("1.3");
		MainActivity activity = App.abre();
		assertEquals(activity.getString(R.string.update_async_task_atualize),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clicaOk();
		assertEquals("market://details?id=br.com.calsalix.rootverify",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Without the mandatory flag, the activity keeps running after OK.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mesmaVersaoNaoMostraSalvoForcarOld() throws Exception {
		lojaCom("1.2");
		MainActivity activity = App.abre();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 1.1.5 tem mais partes, mas é anterior a 1.2
		paraLoja();
		lojaCom("1.1.5");
		new Update(activity, false).verificar();
		App.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With chkForcarOldVersion set, even an older store version makes the dialog show.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("chkForcarOldVersion", true).commit();
		new Update(activity, false).verificar();
		App.idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void obrigatorioEncerraAActivity() throws Exception {
		lojaCom("1.3");
		MainActivity activity = App.abre();
		// The dialog from this mandatory check is newer than the one from onCreate, so clicaOk
		// acts on it.
		new Update(activity, true).verificar();
		App.idle();
		clicaOk();
		assertTrue(activity.isFinishing());
	}
}
