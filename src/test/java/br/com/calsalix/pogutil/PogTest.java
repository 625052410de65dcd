/*
 * Robolectric tests for PogLog and PogPackage. PogLog is expected to write Debug.txt in the
 * activity's external files folder only while the default preference chkDebug is true. PogPackage
 * is expected to read the app name and version from the manifest.
 */
package br.com.calsalix.pogutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;

import br.com.calsalix.rootverify.App;
import br.com.calsalix.rootverify.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * PogLog e PogPackage, com a MainActivity e o manifesto do app.
 */
@RunWith(RobolectricTestRunner.class)
public class PogTest {

	@Test
	public void logSoComDebugLigado() throws Exception {
		// External storage must report mounted before any write can be expected.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = App.abre();
		File debug = new File(activity.getExternalFilesDir(null), "Debug.txt");
		PogLog pogLog = new PogLog(activity, "Teste");
		pogLog.debug("desligado");
		assertFalse(debug.exists());

		// The same PogLog instance starts writing once chkDebug is set, so the flag is read on
		// each call, not at construction.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("chkDebug", true).commit();
		pogLog.debug("ligado");
		pogLog.exception(new IllegalStateException("falhou"));
		String texto = new String(Files.readAllBytes(debug.toPath()));
		assertTrue(texto.contains(" - Teste: ligado\n"));
		// The trace is expected to start at this test method, where the exception was created.
		assertTrue(texto.contains("java.lang.IllegalStateException: falhou\n\tat br.com.calsalix.pogutil.PogTest"));
	}

	@Test
	public void nomeEVersaoDoManifesto() {
		PogPackage pogPackage = new PogPackage(App.abre());
		assertEquals("Verificar Root ", pogPackage.getAppName());
		assertEquals("1.2", pogPackage.getAppVersion());
	}
}
