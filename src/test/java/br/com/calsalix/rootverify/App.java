/*
 * Test helpers that open MainActivity with AsyncTasks run inline and reach each tab's views by
 * index.
 */
package br.com.calsalix.rootverify;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Ajuda dos testes: abre a MainActivity como o launcher, com as AsyncTasks em sequência.
 */
public class App {

    public static MainActivity abre() {
        // Inline execution runs each task's background work at once on the calling thread; idle
        // then delivers the results posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index 0 is the root check tab and 1 the details tab, the order in which the pager adds them.
     * Both exist because a two-page ViewPager keeps its neighbour page.
     */
    public static View aba(MainActivity activity, int indice) {
        return activity.getSupportFragmentManager().getFragments().get(indice).getView();
    }

    public static TextView campo(View aba, int id) {
        return (TextView) aba.findViewById(id);
    }

    public static String texto(View aba, int id) {
        return campo(aba, id).getText().toString();
    }
}
