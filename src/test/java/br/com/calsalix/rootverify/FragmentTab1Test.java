/*
 * Robolectric tests of FragmentTab1's check, started from the button or from the image. The result
 * is shown in tab 1's text, colour and image, and mirrored in tab 2's state field. The host su
 * gives the root case. RootDado, put into the private root field by reflection, gives the denied
 * and non-root cases.
 */
package br.com.calsalix.rootverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import br.com.calsalix.pogutilroot.Root;
import br.com.calsalix.pogutilroot.RootDado;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FragmentTab1Test {

    /**
     * msg, imagem and estado are resource ids. cor must match both tabs, so tab 2 takes the same
     * colour as tab 1.
     */
    private void confere(MainActivity activity, int msg, int cor, int imagem, int estado) {
        View aba1 = App.aba(activity, 0);
        View aba2 = App.aba(activity, 1);
        assertEquals(activity.getString(msg), App.texto(aba1, R.id.textResult));
        assertEquals(cor, App.campo(aba1, R.id.textResult).getCurrentTextColor());
        ImageView image = (ImageView) aba1.findViewById(R.id.image);
        assertEquals(imagem, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(estado), App.texto(aba2, R.id.textViewEstadoRoot));
        assertEquals(cor, App.campo(aba2, R.id.textViewEstadoRoot).getCurrentTextColor());
    }

    @Test
    public void verificarComOSuDaMaquinaDaRootEBusyBox() {
        // Os testes rodam como root (uid 0): o su da máquina responde uid=0.
        MainActivity activity = App.abre();
        App.aba(activity, 0).findViewById(R.id.buttonVerificar).performClick();
        // Before idle the result has not been delivered, so the field still shows the in-progress
        // text.
        assertEquals(activity.getString(R.string.processando), App.texto(App.aba(activity, 0), R.id.textResult));
        App.idle();
        // Root is shown in green #008000; the other cases use Color.RED.
        confere(activity, R.string.msg_root, Color.parseColor("#008000"), R.mipmap.root, R.string.root);
        assertTrue(App.texto(App.aba(activity, 1), R.id.textViewBusybox).startsWith("BusyBox v"));
    }

    @Test
    public void girarAntesDoFimDaVerificacao() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        App.idle();
        App.aba(controle.get(), 0).findViewById(R.id.buttonVerificar).performClick();
        // Recreating before idle leaves the new tab 2 showing nao_verificado; the pending result
        // does not reach it.
        controle.recreate();
        App.idle();
        assertEquals(controle.get().getString(R.string.nao_verificado),
                App.texto(App.aba(controle.get(), 1), R.id.textViewEstadoRoot));
    }

    @Test
    public void imagemComSuNegadoOuSemUid0() throws Exception {
        MainActivity activity = App.abre();
        Fragment aba1 = activity.getSupportFragmentManager().getFragments().get(0);
        // root is private in FragmentTab1, so reflection is used to replace it for each case.
        Field root = FragmentTab1.class.getDeclaredField("root");
        root.setAccessible(true);

        // Without the "-EOC-" marker, the output counts as denied.
        root.set(aba1, new RootDado("su: Permission denied"));
        // The image starts the check too, just like the button.
        aba1.getView().findViewById(R.id.image).performClick();
        App.idle();
        confere(activity, R.string.msg_negado, Color.RED, R.mipmap.denied, R.string.negado);

        // "-EOC-" is present but the uid is not 0, so this is the unroot case.
        root.set(aba1, new RootDado("uid=2000(shell) gid=2000(shell)", "-EOC-"));
        aba1.getView().findViewById(R.id.image).performClick();
        App.idle();
        confere(activity, R.string.msg_unroot, Color.RED, R.mipmap.unroot, R.string.unroot);
    }
}
