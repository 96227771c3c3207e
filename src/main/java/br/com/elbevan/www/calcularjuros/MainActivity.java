/*
 * Runs a loan calculator activity with a main menu and three inner screens: installment, cash
 * price and interest rate. Each screen is shown by replacing the whole content view, and each load
 * rebinds its own listeners and banner ad. TelaInterna records whether an inner screen is up, so
 * back either rebuilds the menu or closes the activity. A float counter in the activity's
 * preferences, raised on each stop, drives first-run terms acceptance and a later rating prompt.
 * The rate finder searches step by step through a chain of one-shot timers that share juros, conta
 * and the parsed inputs held in fields.
 */
package br.com.elbevan.www.calcularjuros;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.NumberFormat;

public class MainActivity extends AppCompatActivity {

    // ------------------ Inicialização de Variáveis------------//
    // Variavies de controle Globais
    int TelaInterna = 0;                            // 1 quando uma tela interna está aberta (voltar retorna à principal)
    /**
     * Set to 1 in onCreate only when an active network is connected; it picks which toast is shown
     * and gates the rating prompt.
     */
    int Internet = 0;                               // Controla o uso da Internet;
    /**
     * Stays 0 until the terms are accepted now or the stored counter shows they were accepted
     * before; onStop finishes the activity while it is 0.
     */
    float Aceite = 0;                               // Controla a aceitação dos Termos de Uso
    int E2A = 0;
    int E2B = 0;
    int E2C = 0;
    /**
     * Trial interest rate in percent during the rate search; each timer stage moves it on from
     * where the previous stage left it.
     */
    double juros = 0.0;
    /**
     * Installment computed for the current trial rate, compared with ETIValorI to decide when a
     * stage ends. It starts at 0, so the first step always moves forward when the installment is
     * positive.
     */
    double conta = 0.0;
    /**
     * Inputs of the rate screen, kept in fields because the timer callbacks read them long after
     * the click handler has returned.
     */
    double ETIParcelaI = 0;
    double ETIValorI = 0;
    double ETIVistaI = 0;
    CountDownTimer busca;                           // Próximo passo pendente da busca da taxa de juros

    WebView WVInternet;
    WebView WVResultado;

    Spinner opcoes;
    Button BtFechar;

    // Variavies Menu Alertas
    private AlertDialog alerta;

    // Variavies Armazenar em memoria Avisos
    private SharedPreferences preferenceSetting;
    private SharedPreferences.Editor preferenceEditor;
    /**
     * Copy of the stored "Float" counter. A value of 1 or less means the terms are not yet
     * accepted. From 9 to 100, with a network, it triggers the rating prompt. It is set to 110
     * once the user agrees to rate.
     */
    float floatNumber;
    float floatLingua;
    int intNumber;


    // EditText PMT
    EditText ETPMTParcela;
    EditText ETPMTValor;
    EditText ETPMTJuros;

    // EditText PV
    EditText ETPVTotal;
    EditText ETPVParcela;
    EditText ETPVJuros;

    // EditText Juros
    EditText ETIParcela;
    EditText ETIVista;
    EditText ETIValor;


    // TextView PMT
    TextView TVPMT;

    // TextView PV
    TextView TVPV;

    // TextView FV
    TextView TVFV;

    // TextView Juros
    TextView TVi;


    // URL de acesso a web
    String site;

    // ------------------ Inicialização de Variáveis------------//

    // ------------------ Início da Inicialização-------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the ads SDK before CarregarPrincipal requests the first banner.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Inicia a opção de INTERNET

        ConnectivityManager ConMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null test has
        // to come before the other two calls.
        if (ConMan.getActiveNetworkInfo() != null && ConMan.getActiveNetworkInfo().isAvailable() && ConMan.getActiveNetworkInfo().isConnected()) {

            Internet = 1;

        }


        if (Internet == 1) {

            Toast.makeText(this, getString(R.string.internet), Toast.LENGTH_LONG).show();

        } else {

            Toast.makeText(this, getString(R.string.seminternet), Toast.LENGTH_LONG).show();

        }

        // Recupera o float da classificação da memoria



        preferenceSetting = getPreferences(MODE_PRIVATE);
        // Defaults to 1 when nothing has been saved, so a first run always shows the terms dialog.
        floatNumber = preferenceSetting.getFloat("Float", 1);

        //Termos de uso Inicial

        if (floatNumber <= 1) {

            // The dialog stays up until a button is pressed. Until then Aceite is 0, so leaving
            // the app meanwhile makes onStop finish the activity.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setTitle("Calcular Juros");
            dialog.setContentView(R.layout.aceite);
            dialog.show();

            final Button BtAceite = (Button) dialog.findViewById(R.id.BtAceite);
            final Button BtSair = (Button) dialog.findViewById(R.id.BtSair);

            BtAceite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(getApplicationContext(), "Termos aceitos", Toast.LENGTH_SHORT).show();
                    Aceite = 1;
                    dialog.cancel();
                }
            });

            // Declining closes the activity without writing the counter, because onStop sees
            // Aceite at 0; the dialog therefore appears again on the next launch.
            BtSair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Termoa não aceitos", Toast.LENGTH_SHORT).show();
                    finish();
                    dialog.cancel();
                }
            });
        } else {

            // A stored value above 1 means the terms were accepted on an earlier run.
            Aceite = 1;
        }


        // Example: after accepting on the first run, the first stop stores 2, so eight stops bring
        // the counter to 9 and the next launch with a network shows the prompt.
        if (floatNumber >= 9 && Internet == 1 && floatNumber <= 100) {


            // Avalie esse APP


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Estudio Exemplo");
            builder.setMessage(getString(R.string.opiniao));
            // Stores 110, above the 100 limit, so the prompt does not come back; later stops keep
            // raising the value from there.
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {


                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=br.com.elbevan.www.calcularjuros");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);

                    preferenceSetting = getPreferences(MODE_PRIVATE);
                    preferenceEditor = preferenceSetting.edit();
                    floatNumber = 110;
                    preferenceEditor.putFloat("Float", floatNumber);
                    preferenceEditor.commit();


                }
            });
            // Stores 6. Each stop adds one, so three stops (7, 8, 9) bring it back into range and
            // the prompt returns.
            builder.setNegativeButton("Mais tarde", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {


                    preferenceSetting = getPreferences(MODE_PRIVATE);
                    preferenceEditor = preferenceSetting.edit();

                    floatNumber = 6;
                    preferenceEditor.putFloat("Float", floatNumber);
                    preferenceEditor.commit();


                }
            });
            alerta = builder.create();
            alerta.show();
        }

        // Binds the main screen under the startup dialogs, which stay on top of it.
        CarregarPrincipal();

    }

    //------------------Carrega a tela de Principal-------------------//

    public void CarregarPrincipal(){
    //AdMob anuncio Banner

        mAdView = (AdView) findViewById(R.id.adView);

        // A fresh request is built for each screen load, because every layout swap brings a new
        // AdView instance.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        //------------------Abre a tela de CarregarPMT-------------------//


        final ImageButton IBtPMT = (ImageButton) findViewById(R.id.IBtPMT);


        // Every image button opens one inner screen. setContentView creates new buttons, so these
        // listeners have to be set again after each return to the main layout.
        IBtPMT.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                CarregarPMT();

                }


        });

        //------------------Abre a tela de CarregarPV-------------------//


        final ImageButton IBtPV = (ImageButton) findViewById(R.id.IBtPV);


        IBtPV.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

               CarregarPV();

            }
        });

        //------------------Abre a tela de Compartilhar-------------------//


        final ImageButton IBCompartilha = (ImageButton) findViewById(R.id.IBCompartilha);


        IBCompartilha.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Plain-text share whose body comes from a string resource; createChooser lets the
                // user pick the target app each time.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "Estudio Exemplo";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartilha));
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        //------------------Abre a tela de CarregarPMT (FV)-------------------//


        final ImageButton IBtFV = (ImageButton) findViewById(R.id.IBtFV);


        // Opens the same installment screen as the PMT button.
        IBtFV.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                CarregarPMT();

            }
        });

        //------------------Abre a tela de Juros-------------------//


        final ImageButton IBtI = (ImageButton) findViewById(R.id.IBtI);


        IBtI.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                CarregarI();

            }
        });

    }
    //------------------Abre a tela de PMT-------------------//


    public void CarregarPMT(){

        // This replaces the whole content view, so every view on the main screen, the ad included,
        // is discarded. TelaInterna = 1 makes back rebuild the main screen instead of closing.
        setContentView(R.layout.pmt);

        // The pmt layout carries its own AdView, so the reference is refreshed and a new ad is
        // requested.
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        TelaInterna = 1;

        final Button BtPMT = (Button) findViewById(R.id.BtPMT);

        BtPMT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ETPMTParcelai;
                String ETPMTJurosi;
                String ETPMTValori;

                // Views are looked up on each click because the content view may have been
                // replaced since the screen was built; the fields keep the latest lookups.
                ETPMTParcela = (EditText) findViewById(R.id.ETPMTParcela);
                ETPMTParcelai = ETPMTParcela.getText().toString();

                ETPMTJuros = (EditText) findViewById(R.id.ETPMTJuros);
                ETPMTJurosi = ETPMTJuros.getText().toString();

                ETPMTValor = (EditText) findViewById(R.id.ETPMTValor);
                ETPMTValori = ETPMTValor.getText().toString();

                TextView TVPMTParcela = (TextView) findViewById(R.id.TVPMTParcela);
                TextView TVPMTTotal = (TextView) findViewById(R.id.TVPMTTotal);
                TextView TVPMTJuros = (TextView) findViewById(R.id.TVPMTJuros);
                TextView TVPMTValor = (TextView) findViewById(R.id.TVPMTValor);


                // Each field only needs to contain at least one digit. The checks run in the order
                // installments, rate, value, and only the first failing field gets the
                // required-field error.
                if (ETPMTParcelai != null && ETPMTParcelai.matches(".*\\d.*")) {
                    if (ETPMTJurosi != null && ETPMTJurosi.matches(".*\\d.*")) {
                        if (ETPMTValori != null && ETPMTValori.matches(".*\\d.*")) {


                            // Fields without a digit, such as a lone "." or "-", were rejected
                            // above, so Double.parseDouble gets a number.
                            double ETPMTParcelaI = Double.parseDouble(ETPMTParcelai);
                            double ETPMTJurosI = Double.parseDouble(ETPMTJurosi);
                            double ETPMTValorI = Double.parseDouble(ETPMTValori);

                            // PMT = PV * i / (1 - (1 + i)^-n). Example: 1000 at 2% over 12 gives
                            // 94.56 per installment, a total of 1134.72, interest of 134.72 and
                            // 13.4720%. A rate of 0 divides the value evenly.
                            double VI1 = ETPMTJurosI / 100;
                            double VI2 = 1 / Math.pow(VI1 + 1, ETPMTParcelaI);
                            double VI3 = VI1 == 0 ? ETPMTValorI / ETPMTParcelaI : ((VI1) / (1 - VI2) * ETPMTValorI);
                            // Total paid is the installment times the count; VI5 is that total
                            // minus the financed value.
                            double VI4 = VI3 * ETPMTParcelaI;
                            double VI5 = (VI4) - (ETPMTValorI);

                            // Currency formatting follows the device's default locale, so the
                            // symbol and separators vary.
                            String dispPMTI = NumberFormat.getCurrencyInstance().format(VI3);

                            String dispPMTTotalI = NumberFormat.getCurrencyInstance().format(VI4);

                            String dispPMTJurosI = NumberFormat.getCurrencyInstance().format(VI5);

                            // Interest as a percentage of the financed value, shown with four
                            // decimals.
                            String dispPMTValorI = String.format("%.4f", ((VI5 / ETPMTValorI) * 100));



                            // Each result label is a string resource prefix followed by the
                            // formatted value.
                            TVPMTParcela.setText(getString(R.string.action_pmt4) + dispPMTI);

                            TVPMTTotal.setText(getString(R.string.action_pmt5) + dispPMTTotalI);

                            TVPMTJuros.setText(getString(R.string.action_pmt6) + dispPMTValorI + "%");

                            TVPMTValor.setText(getString(R.string.action_pmt7) + dispPMTJurosI);

                        } else {
                            ETPMTValor.setError(getString(R.string.obrigatorio));
                        }
                    } else {
                        ETPMTJuros.setError(getString(R.string.obrigatorio));
                    }
                } else {
                    ETPMTParcela.setError(getString(R.string.obrigatorio));
                }

            }


        });



    }

    /**
     * Shows the cash-price screen. From a total to be paid in equal installments at a given rate,
     * it finds the present value and the interest contained in the total.
     */
    public void CarregarPV(){

        setContentView(R.layout.pv);

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        TelaInterna = 1;

        final Button BtPV = (Button) findViewById(R.id.BtPV);

        BtPV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ETPVParcelai;
                String ETPVJurosi;
                String ETPVTotali;

                ETPVParcela = (EditText) findViewById(R.id.ETPVParcela);
                ETPVParcelai = ETPVParcela.getText().toString();

                ETPVJuros = (EditText) findViewById(R.id.ETPVJuros);
                ETPVJurosi = ETPVJuros.getText().toString();

                ETPVTotal = (EditText) findViewById(R.id.ETPVTotal);
                ETPVTotali = ETPVTotal.getText().toString();

                TextView TVPVAvista = (TextView) findViewById(R.id.TVPVAvista);
                TextView TVPVJuros = (TextView) findViewById(R.id.TVPVJuros);
                TextView TVPVValor = (TextView) findViewById(R.id.TVPVValor);




                // Same rule as the installment screen: at least one digit per field, and only the
                // first failing field is flagged.
                if (ETPVParcelai != null && ETPVParcelai.matches(".*\\d.*")) {
                    if (ETPVJurosi != null && ETPVJurosi.matches(".*\\d.*")) {
                        if (ETPVTotali != null && ETPVTotali.matches(".*\\d.*")) {


                            double ETPVParcelaI = Double.parseDouble(ETPVParcelai);
                            double ETPVJurosI = Double.parseDouble(ETPVJurosi);
                            double ETPVTotalI = Double.parseDouble(ETPVTotali);

                            // VI1 is one installment, VI5 the factor i / (1 - (1+i)^-n), and VI6 =
                            // VI1 / VI5 the cash price. Example: a total of 1200 in 12
                            // installments at 2% gives 100 per installment, a factor of 0.09456, a
                            // cash price of 1057.53, interest of 142.47 and 13.47%.
                            double VI1 = (ETPVTotalI/ETPVParcelaI);
                            double VI2 = ETPVJurosI / 100;
                            double VI3 = 1 / Math.pow(VI2 + 1, ETPVParcelaI);
                            double VI4 = 1 - (VI3);
                            // At a zero rate, i / (1 - 1) would be zero over zero, so the factor
                            // becomes 1/n and the cash price equals the total.
                            double VI5 = VI2 == 0 ? 1 / ETPVParcelaI : (VI2) / (VI4);
                            double VI6 = VI1 / VI5;
                            double VI7 = ETPVTotalI - VI6 ;

                            // Interest is taken relative to the cash price, not to the total.
                            double valorPorcentagem = (VI7 / VI6 ) * 100;

                            String dispPVAvistaI = NumberFormat.getCurrencyInstance().format(VI6);

                            String dispPVJurosI = String.format("%.4f", (valorPorcentagem));

                            String dispPVValorI = NumberFormat.getCurrencyInstance().format(VI7);


                            TVPVAvista.setText(getString(R.string.action_pv4) + dispPVAvistaI);

                            TVPVValor.setText(getString(R.string.action_pv6) + dispPVValorI);

                            TVPVJuros.setText(getString(R.string.action_pv5) + dispPVJurosI + "%");



                        } else {
                            ETPVTotal.setError(getString(R.string.obrigatorio));
                        }
                    } else {
                        ETPVJuros.setError(getString(R.string.obrigatorio));

                    }
                } else {
                    ETPVParcela.setError(getString(R.string.obrigatorio));
                }




            }
        });



    }

    /**
     * Shows the rate screen. Given the installment count, installment value and cash price, it
     * shows the total and the interest amount at once, then starts the timed rate search.
     */
    public void CarregarI(){

        setContentView(R.layout.i);

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        TelaInterna = 1;

        final Button BtI = (Button) findViewById(R.id.BtI);

        BtI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ETIParcelai;
                String ETIValori;
                String ETIVistai;


                ETIParcela = (EditText) findViewById(R.id.ETIParcela);
                ETIParcelai = ETIParcela.getText().toString();

                ETIValor = (EditText) findViewById(R.id.ETIValor);
                ETIValori = ETIValor.getText().toString();

                ETIVista = (EditText) findViewById(R.id.ETIVista);
                ETIVistai = ETIVista.getText().toString();

                TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);
                TextView TVIJurosreais = (TextView) findViewById(R.id.TVIJurosreais);
                TextView TVIPagar = (TextView) findViewById(R.id.TVIPagar);

                double VI1;
                double VI2;

                if (ETIParcelai != null && ETIParcelai.matches(".*\\d.*")) {
                    if (ETIValori != null && ETIValori.matches(".*\\d.*")) {
                        if (ETIVistai != null && ETIVistai.matches(".*\\d.*")) {


                            // Stored in fields, not locals, because the search timers read them.
                            ETIParcelaI = Double.parseDouble(ETIParcelai);
                            ETIValorI = Double.parseDouble(ETIValori);
                            ETIVistaI = Double.parseDouble(ETIVistai);

                            // Interest amount is the total paid minus the cash price. Example: 12
                            // × 94.56 = 1134.72, and minus a cash price of 1000 that leaves
                            // 134.72.
                            VI1 = (ETIParcelaI * ETIValorI)-(ETIVistaI);
                            VI2 = ETIParcelaI * ETIValorI;


                            String dispJurosI = NumberFormat.getCurrencyInstance().format(VI1);

                            String dispPagarI = NumberFormat.getCurrencyInstance().format(VI2);

                            // Total and interest amount appear immediately; the rate label is
                            // filled in by the search as it runs.
                            TVIPagar.setText(getString(R.string.action_i4) + dispPagarI);

                            TVIJurosreais.setText(getString(R.string.action_i6) + dispJurosI);


                            // Busca a taxa de juros por aproximações sucessivas
                            if (busca != null) busca.cancel();
                            // Restarts the search from 0%. Any earlier chain was cancelled just
                            // above, so only one chain writes juros and conta.
                            juros = 0;
                            conta = 0;


                            // Returns right away; the search then advances one step per timer.
                            CarregarIJuros();





                        } else {
                            ETIVista.setError(getString(R.string.obrigatorio));
                        }
                    } else {
                        ETIValor.setError(getString(R.string.obrigatorio));
                    }
                } else {
                    ETIParcela.setError(getString(R.string.obrigatorio));
                }



            }
        });

    }

    /**
     * Stage one of five of the rate search: it raises juros by 0.5 per step until the computed
     * installment reaches or passes the target. Later stages alternate direction with smaller
     * steps (0.05 down, 0.005 up, 0.001 down, 0.0001 up), and each ends when conta crosses
     * ETIValorI.
     */
    public void CarregarIJuros() {


        final TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);

        // One-shot 50 ms timer whose onFinish performs one step; onTick does nothing. Each step
        // schedules the next through a new timer stored in busca, so busca always points at the
        // pending step and can be cancelled.
        busca = new CountDownTimer(50, 50) {

            public void onTick(long millisUntilFinished) {

            }

            // Example: cash price 1000 and 12 installments of 94.56. At 2.0% conta is 94.5596,
            // still below the target, so the search steps to 2.5%, where conta is about 97.49 and
            // stage two takes over.
            public void onFinish() {


                // Valor certo

                if (conta == ETIValorI){


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                }

                else if (conta > ETIValorI) {

                // Valor maior

                   CarregarIJuros2();
                    this.cancel();

                }           else {

                    juros = juros + 0.5;


                    // Installment the cash price would give at rate juros: PMT = PV · i / (1 − (1
                    // + i)^−n). Every stage uses the same formula.
                    conta = (ETIVistaI) * ((juros / 100) / (1 - ((1 / (Math.pow(((juros / 100) + 1), ETIParcelaI))))));


                    String dispTaxa2 = String.format("%.4f", (juros));

                    // The rate shown is the one just evaluated, so when a stage ends the screen
                    // already shows the rate that crossed the target.
                    TVIJuros.setText(getString(R.string.action_i5) + dispTaxa2 + "%");

                    // Scheduling the next step through a timer instead of a loop lets the screen
                    // redraw the changing rate between steps.
                    CarregarIJuros();
                }
            }
        }.start();



    }

    /**
     * Stage two: lowers juros by 0.05 per step until conta drops below the target, then hands over
     * to stage three.
     */
    public void CarregarIJuros2() {


        final TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);

        busca = new CountDownTimer(50, 50) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Valor certo

                if (conta == ETIValorI){


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                }

                else if (conta < ETIValorI) {

                    // Valor menor

                    CarregarIJuros3();
                    this.cancel();

                }           else {

                    // Stage one overshot by less than 0.5, so this takes about ten steps at most.
                    juros = juros - 0.05;


                    conta = (ETIVistaI) * ((juros / 100) / (1 - ((1 / (Math.pow(((juros / 100) + 1), ETIParcelaI))))));


                    String dispTaxa2 = String.format("%.4f", (juros));
                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                    CarregarIJuros2();
                }
            }
        }.start();



    }

    /**
     * Stage three: raises juros by 0.005 per step until conta is above the target again.
     */
    public void CarregarIJuros3() {


        final TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);

        busca = new CountDownTimer(50, 50) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Valor certo

                if (conta == ETIValorI){


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                }

                else if (conta > ETIValorI) {

                    // Valor maior

                    CarregarIJuros4();
                    this.cancel();

                }           else {

                    juros = juros + 0.005;


                    conta = (ETIVistaI) * ((juros / 100) / (1 - ((1 / (Math.pow(((juros / 100) + 1), ETIParcelaI))))));


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) + dispTaxa2 + "%");

                    CarregarIJuros3();
                }
            }
        }.start();



    }

    /**
     * Stage four: lowers juros by 0.001 per step until conta is no longer above the target.
     */
    public void CarregarIJuros4() {


        final TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);

        busca = new CountDownTimer(50, 50) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Valor certo

                if (conta == ETIValorI){


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                }

                else if (conta <= ETIValorI) {

                    // Valor menor

                    CarregarIJuros5();
                    this.cancel();

                }           else {

                    juros = juros - 0.001;


                    conta = (ETIVistaI) * ((juros / 100) / (1 - ((1 / (Math.pow(((juros / 100) + 1), ETIParcelaI))))));


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) + dispTaxa2 + "%");

                    CarregarIJuros4();
                }
            }
        }.start();



    }

    /**
     * Final stage: raises juros by 0.0001 per step with a shorter 20 ms delay, and stops at the
     * first rate whose installment reaches the target. That rate is already on screen from the
     * previous step, so nothing more is written.
     */
    public void CarregarIJuros5() {


        final TextView TVIJuros = (TextView) findViewById(R.id.TVIJuros);

        busca = new CountDownTimer(20, 20) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                // Valor certo

                if (conta == ETIValorI){


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) +dispTaxa2 + "%");

                }

                else if (conta >= ETIValorI) {

                    // Valor maior

                    this.cancel();

                }           else {

                    // Steps of 0.0001 match the four decimals used for display.
                    juros = juros + 0.0001;


                    conta = (ETIVistaI) * ((juros / 100) / (1 - ((1 / (Math.pow(((juros / 100) + 1), ETIParcelaI))))));


                    String dispTaxa2 = String.format("%.4f", (juros));

                    TVIJuros.setText(getString(R.string.action_i5) + dispTaxa2 + "%");

                    CarregarIJuros5();
                }
            }
        }.start();



    }

    // ANÚNCIOS
    private AdView mAdView;


    /**
     * Fills the action bar menu; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each known item opens a web page through ACTION_VIEW and returns true to mark the event
     * handled. The terms item instead shows the terms dialog in read-only form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.action_elbevan){


            Uri uri = Uri.parse("http://www.estudio.example"); // missing 'http://' will cause crashed
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            return true;

        }
        // ------------------youtube --------------------------//


        if (id == R.id.action_youtube){



            Uri uri = Uri.parse("http://www.youtube.com/channel/CHANNEL_ID"); // missing 'http://' will cause crashed
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            return true;

        }


        // ------------------Ajuda--------------------------//


        if (id == R.id.action_ajuda) {


            Uri uri = Uri.parse("https://www.youtube.com/watch?v=VIDEO_ID_AJUDA"); // missing 'http://' will cause crashed
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            return true;
        }

        // ------------------aula--------------------------//


        if (id == R.id.action_aula) {


            Uri uri = Uri.parse("https://www.youtube.com/watch?v=VIDEO_ID_AULA"); // missing 'http://' will cause crashed
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            return true;
        }


        // ------------------Termo de aceite--------------------------//

        if (id == R.id.action_termo) {

            // Marks an inner screen even though the main layout stays, so a later back press
            // rebuilds the main screen instead of closing the app.
            TelaInterna = 1;

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setTitle("");
            dialog.setContentView(R.layout.aceite);
            dialog.show();

            final Button BtAceite = (Button) dialog.findViewById(R.id.BtAceite);
            final Button BtSair = (Button) dialog.findViewById(R.id.BtSair);
            final TextView TVEtermos = (TextView) dialog.findViewById(R.id.textView21);
            final Button BtTermos = (Button) dialog.findViewById(R.id.BtTermos);


            // Accept and exit are hidden because this is a read-only view of the terms; only the
            // button that opens the full terms page stays.
            BtAceite.setVisibility(View.GONE);
            BtSair.setVisibility(View.GONE);
            BtTermos.setVisibility(View.VISIBLE);
            TVEtermos.setVisibility(View.INVISIBLE);

            //Termos de Uso
            BtTermos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri uri2 = Uri.parse("http://www.estudio.example/Calcular-Juros/"); // missing 'http://' will cause crashed
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                    startActivity(intent);

                }
            });
            return true;
        }

        // Any other id goes to the platform's default handling.
        return super.onOptionsItemSelected(item);
    }


    // Voltar: fecha o app na tela principal ou retorna à principal a partir de uma tela interna
    @Override
    public void onBackPressed() {
        if (TelaInterna==0) {

            finish();


        } else {


            VoltarPrincipal();


        }
    }

    /**
     * Rebuilds the main menu in order: new layout, cancel any pending rate search, rebind the
     * listeners, then clear TelaInterna.
     */
    private void VoltarPrincipal() {
        setContentView(R.layout.activity_main);
        // Stops the timer chain so no search step keeps running once the rate screen's views have
        // been replaced.
        if (busca != null) busca.cancel();

        CarregarPrincipal();

        TelaInterna = 0;

    }

    @Override
    public void onStop() {
        // The platform requires the superclass call in onStop.
        super.onStop();

        // Aceite is 1 once the terms were accepted, on this run or an earlier one. Otherwise any
        // stop, including leaving the app with the terms dialog still open, ends the activity.
        if(Aceite== 0){

            finish();

        }else{

            // Intialize SharedPreferences
            preferenceSetting = getPreferences(MODE_PRIVATE);
            preferenceEditor = preferenceSetting.edit();


            // Recupera o numero


            floatNumber = preferenceSetting.getFloat("Float", 1);

            // The counter moves on every stop once the terms were accepted. The first-run value 1
            // becomes 2, and from then on the terms dialog is skipped.
            floatNumber++;

            // Salva o float

            preferenceEditor.putFloat("Float", floatNumber);
            // Saves intNumber under "Inteiro" alongside the counter.
            preferenceEditor.putInt("Inteiro", intNumber);
            // commit writes synchronously, so the counter is saved before onStop returns.
            preferenceEditor.commit();

        }
    }

}
