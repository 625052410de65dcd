/*
 * Prints the app's startup screen state as text, tab by tab, then the shared report and any open
 * dialog. It asserts nothing, so it fails only if startup itself throws.
 */
package br.com.calsalix.rootverify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * O papel do host (Android, aqui o Robolectric) no início do app: abre a activity MAIN/LAUNCHER do
 * manifesto por create, start e resume, deixa as abas carregarem e imprime o que cada aba mostra,
 * o MainActivity.sLog e o diálogo aberto, se houver. Rodar: mvn -q test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

    @Test
    @SuppressWarnings("unchecked")
    public void iniciar() throws Exception {
        // Inline AsyncTasks make the tabs' background work finish before the looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context app = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launch intent, not from this code.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cast is unchecked, hence the suppression on the method.
        Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(classe, intent).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // This cast assumes the launcher activity is a FragmentActivity, as MainActivity is.
        for (Fragment aba : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            System.out.println("== " + aba.getClass().getSimpleName());
            imprime(aba.getView());
        }
        System.out.println("== MainActivity.sLog\n" + MainActivity.sLog);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dismissed dialog, so only one that is still showing is
        // printed.
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("== Diálogo");
            imprime(dialogo.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth-first: a TextView with an id prints as "entry-name: text", and
     * ViewGroups recurse. Anything else, including TextViews without an id, is skipped.
     */
    private static void imprime(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprime(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
