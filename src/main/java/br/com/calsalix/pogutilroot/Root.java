package br.com.calsalix.pogutilroot;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Root {

    private String sRetornoIsRoot = "";

    public Root() {
    }

    /**
     * Executa os comandos no shell informado
     */
    public List<String> run(String shell, String[] commands, boolean wantSTDERR) {
        String read = null;
        List<String> res = new ArrayList<String>();

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shell);
            DataOutputStream STDIN = new DataOutputStream(process.getOutputStream());
            BufferedReader STDOUT = new BufferedReader(new
                    InputStreamReader(process.getInputStream()));
            BufferedReader STDERR = new BufferedReader(new
                    InputStreamReader(process.getErrorStream()));
            for (String write : commands) {
                STDIN.writeBytes(write + "\n");
                STDIN.flush();
            }
            // Writing exit makes the shell end once the commands finish, so waitFor can return
            // instead of waiting on an open shell.
            STDIN.writeBytes("exit\n");
            STDIN.flush();

            // Both outputs are read to their end before waitFor, stderr in its own thread, so a
            // full pipe can't keep the shell from ending.
            final List<String> erros = new ArrayList<String>();
            Thread leErros = new Thread() {
                public void run() {
                    try {
                        String linha;
                        while ((linha = STDERR.readLine()) != null) {
                            erros.add(linha);
                        }
                    } catch (Exception e) {
                    }
                }
            };
            leErros.start();
            List<String> saida = new ArrayList<String>();
            while ((read = STDOUT.readLine()) != null) {
                saida.add(read);
            }
            leErros.join();
            process.waitFor();
            // Exit code 255 is treated as shell failure: the output is dropped, and one marker
            // line is returned instead.
            if (process.exitValue() == 255) {
                res.add("Process Error in shell");
            } else {
                res.addAll(saida);
                // stderr lines are kept only when wantSTDERR is set.
                if (wantSTDERR) {
                    res.addAll(erros);
                }
            }
        } catch (Exception e) {
            // Failures become a line in the list, so callers always get a list and never an
            // exception.
            res.add("Exception: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return res;
    }

    /**
     * Testa se o device esta com root ativado
     */
    public boolean isRoot() {
        boolean bResultado = false;
        // id reports the uid; the echoed -EOC- marker shows the commands ran. The first line
        // matching either one decides the result.
        List<String> ret = run("su", new String[]{"id","echo -EOC-"}, true);
        if (ret != null) {
            // Cleared on each call so the text reflects only the latest check.
            sRetornoIsRoot = "";
            for (String line : ret) {
                sRetornoIsRoot = sRetornoIsRoot + line + "\n";
                if (line.contains("uid=")) {
                    bResultado = line.contains("uid=0");
                    break;
                }
                if (line.contains("-EOC-") == true) {
                    bResultado = true;
                    break;
                }
            }
        }
        return bResultado;
    }

    public String getRetornoIsRoot() {
        return sRetornoIsRoot;
    }

    /**
     * pega a versão utilizada pelo BusyBox
     */
    public String busiBoxVersion() {
        String consoleText = "";
        try {
            Process processo = Runtime.getRuntime().exec("busybox");
            BufferedReader STDOUT = new BufferedReader(new InputStreamReader(processo.getInputStream()));
            BufferedReader STDERR = new BufferedReader(new InputStreamReader(processo.getErrorStream()));
            processo.waitFor();

            if (processo.exitValue() == 255) {
                consoleText = "Process Error";
            }
            // Only the first stdout line is kept as the version, unless the exit code 255 marker
            // is there, and any stderr text is appended after it.
            int iLinha = 0;
            String linhaStdout = "";
            while (STDOUT.ready()) {
                iLinha++;
                linhaStdout = STDOUT.readLine();
                if (iLinha == 1 && processo.exitValue() != 255) {
                    consoleText = linhaStdout;
                }
            }
            while (STDERR.ready()) {
                linhaStdout = STDERR.readLine();
                consoleText = consoleText + linhaStdout;
            }
            processo.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consoleText;
    }

}
