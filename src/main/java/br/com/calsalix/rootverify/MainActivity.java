package br.com.calsalix.rootverify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import br.com.calsalix.pogutil.Update;

/**
 * Duas abas: FragmentTab1 (verificação do su) e FragmentTab2 (detalhes). O ViewPager cria as duas
 * desde o início, pois o resultado da aba 1 é escrito nos campos estáticos da aba 2.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Relatório em texto montado pelas duas abas e compartilhado pelo menu.
     */
    static String sLog = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentTab1() : new FragmentTab2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.aba_root : R.string.aba_detalhes);
            }
        });

        new Update(this, false).verificar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.compartilhar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent envio = new Intent(Intent.ACTION_SEND);
        envio.setType("text/plain");
        envio.putExtra(Intent.EXTRA_TEXT, sLog);
        startActivity(Intent.createChooser(envio, getString(R.string.compartilhar)));
        return true;
    }
}
