/*
 * Robolectric tests that drive the app only through its views, menu, dialogs and preferences: the
 * main screen, the terms dialog, the rating prompt, the payment, present-value and interest-rate
 * screens, sharing and back navigation. Each test calls start first. start can write a count under
 * the preferences key "Float" before launching, and that count decides whether the terms dialog or
 * the rating prompt appears. click and calculate drain the main looper after each press, so the
 * asserts that follow read views, toasts, started intents and the preferences file after the app's
 * handling has run.
 */
package br.com.elbevan.www.calcularjuros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both fields are set by start and replaced on each later call; the controller drives later
     * lifecycle steps, such as pause and stop, on the same activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    /** Starts the app as the launcher does: the manifest's launch intent names the activity. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is null when the manifest has no launcher entry, and the next line would then
        // throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is read from the intent rather than named, so the test launches
        // whatever the manifest lists.
        Class<? extends Activity> main =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the first screen and any
        // dialog opened in those steps are already up when this returns.
        return Robolectric.buildActivity(main, intent).setup();
    }

    /**
     * A null stored leaves the preferences untouched, which the tests use as a first run; commit
     * writes synchronously, so the value is in place before the activity reads it.
     */
    private void start(Float stored) throws ClassNotFoundException {
        if (stored != null) {
            prefs().edit().putFloat("Float", stored).commit();
        }
        controller = launch();
        activity = controller.get();
    }

    /** The file that the activity's getPreferences opens. */
    private static SharedPreferences prefs() {
        // getPreferences names its file after the activity's class name without its package, so
        // this name has to match the launched activity.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    private static void noConnection() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app reports no connection; this must come before start,
        // because the check runs during launch.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle runs only the tasks due now; delayed work stays queued until idleFor is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen from the main one, types the values into its fields and presses its button. */
    private void calculate(int open, int button, int[] fields, String... values) {
        click(open);
        // values are matched to fields by position and need at least as many entries.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        click(button);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The options menu as the action bar holds it. */
    private Menu menu() {
        // The cast assumes the activity's action bar is the appcompat Toolbar with this id.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls read successive launches and
        // give null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMainScreenAndTellsTheConnection() throws Exception {
        start(null);

        for (int id : new int[] {R.id.IBtPMT, R.id.IBtPV, R.id.IBtFV, R.id.IBtI, R.id.IBCompartilha, R.id.adView}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Robolectric starts with a connected network, so the connected message is expected.
        assertEquals(activity.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsOnFirstRun() throws Exception {
        start(null);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());

        terms.findViewById(R.id.BtAceite).performClick();
        assertEquals("Termos aceitos", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isShowing());

        // After acceptance, this stop leaves the count at 2 and does not finish the activity,
        // unlike the stop without acceptance further down.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        assertEquals(2f, prefs().getFloat("Float", 0), 0);
    }

    @Test
    public void refusingTheTermsEndsTheActivity() throws Exception {
        start(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtSair).performClick();

        assertEquals("Termoa não aceitos", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptYesOpensTheStoreAndStores110() throws Exception {
        // 9 is the lowest count that brings the prompt; the test further down shows that 8 does
        // not.
        start(9f);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.opiniao), shadowOf(prompt).getMessage().toString());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the click handling has finished before the started intent and the
        // stored count are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=br.com.elbevan.www.calcularjuros",
                nextStarted().getDataString());
        // 110 is above 101, which brings no prompt, so the prompt does not come back after a yes.
        assertEquals(110f, prefs().getFloat("Float", 0), 0);
    }

    @Test
    public void ratingPromptLaterStores6() throws Exception {
        // 100 is the highest count that still prompts.
        start(100f);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Later sets the count to 6. Stops add one each, so it takes three stops (7, 8, 9) before
        // the prompt can show again.
        assertEquals(6f, prefs().getFloat("Float", 0), 0);
    }

    @Test
    public void noRatingPromptOutsideItsRangeOrWithoutConnection() throws Exception {
        // Each start builds a new activity in the same test; a null latest alert means no prompt
        // opened for 8 or for 101.
        start(8f);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start(101f);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Set before launching, because the connection check and the prompt decision both happen
        // at start; with a connection, 9 would prompt.
        noConnection();
        start(9f);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.seminternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopCountsOnlyOnceTheTermsWereAccepted() throws Exception {
        start(null);
        // Without acceptance, the stop finishes the activity and writes no count.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().contains("Float"));

        // A later run skips the terms, which were accepted before, and every stop counts.
        start(5f);
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        // The stop adds one, so 5 becomes 6.
        assertEquals(6f, prefs().getFloat("Float", 0), 0);
    }

    @Test
    public void pmtScreen() throws Exception {
        // 2 is neither a first run nor inside the 9–100 prompt range, so no dialog covers the main
        // screen.
        start(2f);
        calculate(R.id.IBtPMT, R.id.BtPMT, new int[] {R.id.ETPMTParcela, R.id.ETPMTJuros, R.id.ETPMTValor},
                "12", "2", "1000");

        // At 0.02 over 12 periods, 1000 × 0.02 / (1 − 1.02^−12) ≈ 94.56. Twelve payments total
        // 1,134.72, and the 134.72 above 1000 is 13.4715% of it.
        assertEquals("Valor da parcela: $94.56", text(R.id.TVPMTParcela));
        assertEquals("Total a pagar: $1,134.72", text(R.id.TVPMTTotal));
        assertEquals("Juros sobre o valor financiado: 13.4715%", text(R.id.TVPMTJuros));
        assertEquals("Valor dos juros: $134.72", text(R.id.TVPMTValor));
    }

    @Test
    public void fvButtonOpensThePmtScreen() throws Exception {
        start(2f);
        // The FV button leads to the same screen as PMT, which is recognised by its BtPMT button.
        click(R.id.IBtFV);

        assertNotNull(activity.findViewById(R.id.BtPMT));
    }

    @Test
    public void pvScreen() throws Exception {
        start(2f);
        calculate(R.id.IBtPV, R.id.BtPV, new int[] {R.id.ETPVParcela, R.id.ETPVJuros, R.id.ETPVTotal},
                "12", "2", "1134.72");

        // This is pmtScreen in reverse: a 1,134.72 total over 12 payments at 2% discounts back to
        // 1,000.00, with the same 134.72 of interest.
        assertEquals("Valor à vista: $1,000.00", text(R.id.TVPVAvista));
        assertEquals("Juros sobre o valor à vista: 13.4715%", text(R.id.TVPVJuros));
        assertEquals("Valor dos juros: $134.72", text(R.id.TVPVValor));
    }

    @Test
    public void interestRateScreenFindsTheRateStepByStep() throws Exception {
        start(2f);
        calculate(R.id.IBtI, R.id.BtI, new int[] {R.id.ETIParcela, R.id.ETIValor, R.id.ETIVista},
                "10", "110", "1000");

        // 10 payments of 110 make 1,100.00, which is 100.00 more than the 1000 cash price.
        assertEquals("Total a pagar: $1,100.00", text(R.id.TVIPagar));
        assertEquals("Juros pagos: $100.00", text(R.id.TVIJurosreais));
        // Every rate tried, in each phase of the search, is shown under the rate's own label.
        for (int step = 0; step < 60; step++) {
            // Each idleFor runs the work due within the next 50 ms. The 60 steps cover 3 s and
            // read the label after every step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue(text(R.id.TVIJuros), text(R.id.TVIJuros).startsWith("Taxa de juros mensal: "));
        }
        // 1.7716% is the monthly rate at which 10 payments of 110 are worth 1000 today.
        assertEquals("Taxa de juros mensal: 1.7716%", text(R.id.TVIJuros));
    }

    @Test
    public void emptyOrNonNumericFieldsGetTheRequiredError() throws Exception {
        start(2f);
        // Each row holds the button that opens a screen, then that screen's calculate button, then
        // its fields in order.
        int[][] screens = {
            {R.id.IBtPMT, R.id.BtPMT, R.id.ETPMTParcela, R.id.ETPMTJuros, R.id.ETPMTValor},
            {R.id.IBtPV, R.id.BtPV, R.id.ETPVParcela, R.id.ETPVJuros, R.id.ETPVTotal},
            {R.id.IBtI, R.id.BtI, R.id.ETIParcela, R.id.ETIValor, R.id.ETIVista},
        };
        for (int[] screen : screens) {
            click(screen[0]);
            // Earlier fields have been left holding 3, so each pass tests one more empty field.
            for (int field = 2; field < screen.length; field++) {
                click(screen[1]);
                EditText empty = activity.findViewById(screen[field]);
                assertEquals(activity.getString(R.string.obrigatorio), empty.getError());
                // A lone dot is not a number; the error is cleared first, so the second press must
                // set it again for the assert to mean anything.
                empty.setText(".");
                empty.setError(null);
                click(screen[1]);
                assertEquals(activity.getString(R.string.obrigatorio), empty.getError());
                empty.setText("3");
            }
            // Back returns to the main screen, where the next row's open button can be found.
            activity.onBackPressed();
        }
    }

    @Test
    public void shareSendsTheText() throws Exception {
        start(2f);
        click(R.id.IBCompartilha);

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Estudio Exemplo", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.compartilha), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensTheLinksAndTheTermsView() throws Exception {
        start(2f);
        int[] items = {R.id.action_elbevan, R.id.action_youtube, R.id.action_ajuda, R.id.action_aula};
        String[] links = {
            "http://www.estudio.example",
            "http://www.youtube.com/channel/CHANNEL_ID",
            "https://www.youtube.com/watch?v=VIDEO_ID_AJUDA",
            "https://www.youtube.com/watch?v=VIDEO_ID_AULA",
        };
        for (int i = 0; i < items.length; i++) {
            // Items and links are paired by index; performIdentifierAction returns true only when
            // the item was found and handled.
            assertTrue(menu().performIdentifierAction(items[i], 0));
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }

        assertTrue(menu().performIdentifierAction(R.id.action_termo, 0));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // When opened from the menu, the terms view hides accept and exit and keeps only the
        // BtTermos link.
        assertEquals(View.GONE, terms.findViewById(R.id.BtAceite).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.BtSair).getVisibility());
        terms.findViewById(R.id.BtTermos).performClick();
        assertEquals("http://www.estudio.example/Calcular-Juros/", nextStarted().getDataString());
    }

    @Test
    public void backRebuildsTheMainScreenThenEnds() throws Exception {
        start(2f);
        calculate(R.id.IBtI, R.id.BtI, new int[] {R.id.ETIParcela, R.id.ETIValor, R.id.ETIVista}, "10", "110", "1000");
        activity.onBackPressed();
        // Back from a result screen does not finish the activity. The 5 s idle runs whatever the
        // rate search still has queued before the main screen's buttons are tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        click(R.id.IBtPV);
        assertNotNull(activity.findViewById(R.id.BtPV));

        activity.onBackPressed();
        menu().performIdentifierAction(R.id.action_termo, 0);
        // With the menu's terms view open, back on the activity does not end it, and the main
        // screen's buttons still work afterwards.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(R.id.IBtPMT);
        assertNotNull(activity.findViewById(R.id.BtPMT));

        activity.onBackPressed();
        // The first back leaves the PMT screen; the second, from the main screen, finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
