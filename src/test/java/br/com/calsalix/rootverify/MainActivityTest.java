/*
 * Robolectric tests of MainActivity: the action bar, the first fields of both tabs, and the share
 * menu item that sends MainActivity.sLog as plain text through a chooser.
 */
package br.com.calsalix.rootverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void abreComBarraEAsDuasAbas() {
        MainActivity activity = App.abre();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Verificar", App.texto(App.aba(activity, 0), R.id.buttonVerificar));
        View aba2 = App.aba(activity, 1);
        // Tab 2 shows model and manufacturer joined by "/", and the SDK field is expected to read
        // 35.
        assertEquals(Build.MODEL + "/" + Build.MANUFACTURER, App.texto(aba2, R.id.textViewModelo));
        assertEquals(Build.BOARD, App.texto(aba2, R.id.textViewBoard));
        assertEquals("35", App.texto(aba2, R.id.textViewVersionSDKINT));
    }

    @Test
    public void compartilhaORelatorio() {
        MainActivity activity = App.abre();
        // RoboMenu collects the single item that onCreateOptionsMenu adds, so selecting item 0
        // runs the share.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent escolha = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals(MainActivity.sLog, envio.getStringExtra(Intent.EXTRA_TEXT));
        // By the time the share runs, opening the activity has already put the build section into
        // sLog.
        assertTrue(MainActivity.sLog.contains("--- Build Info ---"));
    }
}
