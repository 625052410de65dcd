/*
 * Robolectric tests of FragmentTab2's details. They cover known su apps found through the package
 * manager, the red not-found state, the section order in MainActivity.sLog, and phone data once
 * READ_PHONE_STATE is granted. The denial path is reached both through the activity's permission
 * result and by cancelling the rationale dialog.
 */
package br.com.calsalix.rootverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class FragmentTab2Test {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with a version in the shadow package manager before the activity opens,
     * so the tab can find it.
     */
    private void instala(String pacote, String versao) {
        PackageInfo info = new PackageInfo();
        info.packageName = pacote;
        info.versionName = versao;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * On denial, IMEI and network type show the permission-denied text, and sLog keeps an IMEI
     * line with the same text.
     */
    private void confereNegado(View aba2) {
        String negado = app.getString(R.string.permissao_negada);
        assertEquals(negado, App.texto(aba2, R.id.textViewImei));
        assertEquals(negado, App.texto(aba2, R.id.textViewNetworkType));
        assertTrue(MainActivity.sLog.contains("IMEI: " + negado));
    }

    @Test
    public void appsDeSuConhecidosEmOrdem() {
        instala("com.kingouser.com", "4.5");
        instala("eu.chainfire.supersu", "2.82");
        View aba2 = App.aba(App.abre(), 1);
        // The second-installed package is listed first, so install order does not decide the
        // output order. Each app takes two lines: name with version, then the package.
        assertEquals("SuperSU by Lumen Dev - V. 2.82\neu.chainfire.supersu\nKingo SuperUser - V. 4.5\ncom.kingouser.com",
                App.texto(aba2, R.id.textViewSuperUserApp));
    }

    @Test
    public void semSuNemAppEmVermelhoELogNasTresSecoes() {
        // The expected state here is no su binary and no su app, so both fields show not-found in
        // red.
        View aba2 = App.aba(App.abre(), 1);
        assertEquals(app.getString(R.string.nao_encontrado), App.texto(aba2, R.id.textViewBInarioSu));
        assertEquals(Color.RED, App.campo(aba2, R.id.textViewBInarioSu).getCurrentTextColor());
        assertEquals(app.getString(R.string.su_app_nao_encontrado), App.texto(aba2, R.id.textViewSuperUserApp));
        assertEquals(Color.RED, App.campo(aba2, R.id.textViewSuperUserApp).getCurrentTextColor());
        String log = MainActivity.sLog;
        assertTrue(log.startsWith(app.getString(R.string.binario)));
        int apps = log.indexOf(app.getString(R.string.app_conhecidos));
        // sLog sections run in this order: binary paths (including /su/bin/su), known apps, then
        // device info. Version info comes after build info.
        assertTrue(apps > log.indexOf("/su/bin/su") && log.indexOf("--- Device Info ---") > apps);
        assertTrue(log.indexOf("--- Version Info ---") > log.indexOf("--- Build Info ---"));
    }

    @Test
    public void telefoneComPermissao() {
        // The permission and the phone values must be set before abre, since the tab reads them
        // while opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("356938035643809");
        tm.setSubscriberId("724051234567890");
        tm.setNetworkOperatorName("Operadora");
        tm.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        View aba2 = App.aba(App.abre(), 1);
        assertEquals("356938035643809", App.texto(aba2, R.id.textViewImei));
        assertEquals("724051234567890", App.texto(aba2, R.id.textViewIMSI));
        assertEquals("Operadora", App.texto(aba2, R.id.textViewNetworkOperatorName));
        // The network type is shown as its raw int constant, not as a name.
        assertEquals(String.valueOf(TelephonyManager.NETWORK_TYPE_LTE), App.texto(aba2, R.id.textViewNetworkType));
    }

    @Test
    public void negadaNaRespostaEntregueAActivity() {
        MainActivity activity = App.abre();
        // Opening the activity without the permission requests READ_PHONE_STATE; the test then
        // answers that request itself.
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, pedido.requestedPermissions[0]);
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        confereNegado(App.aba(activity, 1));
    }

    @Test
    public void racionalCancelarNega() {
        // When the rationale should be shown, a support AlertDialog appears; its negative button
        // leads to the same denial state.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        MainActivity activity = App.abre();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        confereNegado(App.aba(activity, 1));
    }
}
