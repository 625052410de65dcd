/*
 * Fragment tab that runs a root check on a background thread when its button or image is tapped,
 * then shows the result. The AsyncTask calls Root.isRoot through su and calls busiBoxVersion only
 * when root was found. Both steps store their results in the fragment's fields bRoot and
 * sBusyboxText, which onPostExecute later reads. onPostExecute sets the text, color and image, and
 * pushes the status to FragmentTab2 through its static methods; log lines go to MainActivity.sLog.
 */
package br.com.calsalix.rootverify;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calsalix.pogutilroot.Root;

import java.util.Locale;

public class FragmentTab1 extends Fragment {

    private View view;
    /**
     * One shared instance, because getRetornoIsRoot reads the output that isRoot left on this same
     * object.
     */
    private Root root = new Root();
    private boolean bRoot = false;
    /**
     * Set only by procuraBusyBox, which runs only after root is confirmed.
     */
    private String sBusyboxText = "";

    public FragmentTab1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_main_tab1, container, false);
        Button buttonVerificar = (Button) view.findViewById(R.id.buttonVerificar);
        buttonVerificar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // FragmentTab1.this.view is needed because the parameter view shadows the field
                // and is the tapped button.
                TextView textResult = (TextView) FragmentTab1.this.view.findViewById(R.id.textResult);
                textResult.setText(R.string.processando);
                FragmentTab2.atualizaCampoRoot(getString(R.string.processando), Color.parseColor("#008000"));
                // Each tap starts a new task; doInBackground ignores the string argument.
                new RootAsyncTask().execute("");
            }
        });

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TextView textResult = (TextView) FragmentTab1.this.view.findViewById(R.id.textResult);
                textResult.setText(R.string.processando);
                FragmentTab2.atualizaCampoRoot(getString(R.string.processando), Color.parseColor("#008000"));
                new RootAsyncTask().execute("");
            }
        });

        return view;
    }

    /**
     * Runs on the AsyncTask worker thread, not the UI thread.
     */
    private void procuraBusyBox() {

        String consoleText = "";
        try {
            consoleText = root.busiBoxVersion();
            sBusyboxText = consoleText;
            addLog("BusyBox: " + consoleText);
        } catch (Exception e) {
            addLog("BusyBox: Error " + e.getMessage());
        }

        // consoleText stays empty if busiBoxVersion threw, so this test then fails and
        // sBusyboxText keeps its earlier value.
        if (consoleText.contains("Not Found") == true) {
            sBusyboxText = getString(R.string.nao_encontrado);
            addLog(getString(R.string.nao_encontrado));
        }
    }



    private void addLog(String sLinha) {
        // Appends to a static string shared with MainActivity; here it is called from the worker
        // thread.
        MainActivity.sLog = MainActivity.sLog + sLinha + "\n";
    }

    class RootAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Looked up when the task is built on the UI thread, so these are the views of the
         * fragment at tap time.
         */
        TextView textResult = (TextView) view.findViewById(R.id.textResult);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        @Override
        protected String doInBackground(String... uri) {

            // Root
            try {
                // Blocks until the su shell exits, which may include a wait for a root prompt.
                bRoot = root.isRoot();
                if (bRoot == true) {
                    procuraBusyBox();
                }
            }
            catch (Exception e) {
                // An exception counts as no root, so onPostExecute shows the unroot or denied
                // state.
                bRoot = false;
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {

            // The fragment left its activity (rotation, screen closed) while su ran: its views and
            // strings are gone, and the new tabs start unverified.
            if (!isAdded()) {
                return;
            }
            if (bRoot == true) {
                textResult.setText(R.string.msg_root);
                textResult.setTextColor(Color.parseColor("#008000"));
                image.setImageResource(R.mipmap.root);
                FragmentTab2.atualizaCampoRoot(getString(R.string.root), Color.parseColor("#008000"));
            } else {
                // Because isRoot keeps stderr, a su message like "Permission denied" ends up in
                // this text; uppercasing it matches any case and selects the denied state instead
                // of unroot.
                if (root.getRetornoIsRoot().toUpperCase(Locale.ENGLISH).contains("PERMISSION DENIED") == true) {
                    textResult.setText(R.string.msg_negado);
                    textResult.setTextColor(Color.RED);
                    FragmentTab2.atualizaCampoRoot(getString(R.string.negado), Color.RED);
                    image.setImageResource(R.mipmap.denied);
                } else {

                    textResult.setText(R.string.msg_unroot);
                    textResult.setTextColor(Color.RED);
                    FragmentTab2.atualizaCampoRoot(getString(R.string.unroot), Color.RED);
                    image.setImageResource(R.mipmap.unroot);
                }
            }

            // Runs in every branch, so the BusyBox field is refreshed even when no root was found.
            FragmentTab2.atualizaCampoBusybox(sBusyboxText);
        }
    }
}
