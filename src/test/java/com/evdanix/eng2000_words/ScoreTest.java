/*
 * Drives the send-grade screen and the score board. openSendGrade stores a finished level 1 with 8
 * trials and 2 wrong, fills the name, city and country prefs, and taps through the result screen
 * to FrgSendGrd. From there the tests send the grade, feed a reply to onPostCompleted, point
 * postReceiverUrl at a local server, or go back and change the counters. http() talks to the score
 * server directly, both to post a grade and to read the board page.
 */
package com.evdanix.eng2000_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Sending a finished level's grade and the score board. */
public class ScoreTest extends AppTest {
    /**
     * The board page that both a sent grade and the board button load; its query names 193 and
     * level 1, the values the tests write.
     */
    static final String BOARD = "http://www.scores.example/app_score/eng2000_words/index.php?tb_no=193&lev=1&lng=1";

    /**
     * Posts form when it is not null, since setDoOutput makes HttpURLConnection send a POST;
     * otherwise it sends a GET. The whole body comes back decoded as UTF-8, and an error status
     * makes getInputStream throw an IOException.
     */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private FrgSendGrd openSendGrade() {
        List<String> words = Globalvar.dbhelper.getWordLst(193, 1, "0");
        // Every word is marked done, so the send button shows. Eight trials with 2 wrong give the
        // grade 6/8 = 75.0.
        for (String w : words) Globalvar.dbhelper.updatevWrd_Sts(w.split("::")[0], 193, "1", 0, 1);
        Globalvar.dbhelper.getScoreLev(1, 193);
        Globalvar.dbhelper.setScoreLev(1, 193, 0, 8, 2);
        Globalvar.PutPref(act, "name", "Sara");
        Globalvar.PutPref(act, "city", "Giza");
        Globalvar.PutPref(act, "country", "Egypt");
        openBook(0);
        openLevel(0);
        assertEquals(View.VISIBLE, view(R.id.btn_snd2web).getVisibility());
        click(R.id.btn_snd2web);
        return open(FrgSendGrd.class);
    }

    @Test
    public void aGradeIsSentWithAllFieldsAndTheBoardOpens() {
        openSendGrade();
        assertEquals("Sara", text(R.id.edt_nm));
        assertEquals("Egypt", text(R.id.edt_cntry));
        assertEquals("Grade: 75.0", text(R.id.text_grd1));
        // Differs from the stored name pref, so the last assertion proves the typed name was
        // saved.
        String name = "Sara" + System.nanoTime();
        ((EditText) view(R.id.edt_nm)).setText(name);
        ((EditText) view(R.id.edt_cty)).setText(" ");
        click(R.id.sendb);
        idle(1000);
        assertTrue(screen() instanceof FrgSendGrd);

        ((EditText) view(R.id.edt_cty)).setText("Giza");
        click(R.id.sendb);
        open(FrgWeb.class);
        assertEquals(BOARD, shadowOf((WebView) view(R.id.webView1)).getLastLoadedUrl());
        // Element 4 of the level's score turns 1 once the grade is sent; the error tests see it
        // stay 0.
        assertEquals(1, Globalvar.dbhelper.getScoreLev(1, 193)[4]);
        assertEquals(name, Globalvar.GetPref(act, "name"));
    }

    @Test
    public void anAnswerOtherThanOkShowsAnError() {
        FrgSendGrd send = openSendGrade();
        // Feeds a reply straight to the completion handler. Any reply other than the expected one
        // gives err_post and leaves the score unsent.
        send.onPostCompleted("error");
        assertEquals(act.getString(R.string.err_post), toast());
        assertTrue(screen() instanceof FrgSendGrd);
        assertEquals(0, Globalvar.dbhelper.getScoreLev(1, 193)[4]);
    }

    @Test
    public void anAnswerWithNoBodyShowsAnError() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers 204 with length -1, which
        // sends no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> ex.sendResponseHeaders(204, -1));
        server.start();
        try {
            FrgSendGrd send = openSendGrade();
            send.postReceiverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            click(R.id.sendb);
            // The reply arrives later, so the test polls the latest toast for up to 10 s.
            until("reply", 10000, () -> act.getString(R.string.err_post).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(screen() instanceof FrgSendGrd);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound to its
            // port.
            server.stop(0);
        }
    }

    /** Back from the send screen to the result with the level's trials and wrong answers set, and on. */
    private void sendAgainWith(int trials, int wrong) {
        Globalvar.dbhelper.setScoreLev(1, 193, 0, trials, wrong);
        click(R.id.b_bck);
        open(FrgRes.class);
        // Waits up to 3 s for mn_ly to be visible before tapping the send button.
        until("result", 3000, () -> view(R.id.mn_ly).getVisibility() == View.VISIBLE);
        click(R.id.btn_snd2web);
        open(FrgSendGrd.class);
    }

    @Test
    public void gradesOfAHundredAndWithAZeroAfterThePointAreSentAsShown() {
        openSendGrade();
        // 21 trials with 17 wrong give 4/21 = 19.047..., shown as 19.05. 8 trials with 0 wrong
        // give 8/8, shown as 100.0.
        sendAgainWith(21, 17);
        assertEquals("Grade: 19.05", text(R.id.text_grd1));
        sendAgainWith(8, 0);
        assertEquals("Grade: 100.0", text(R.id.text_grd1));
    }

    @Test
    public void scoreBoardListsTheGradesPostedForTheBookAndLevel() throws Exception {
        String name = "Omar" + System.nanoTime();
        // The name holds only letters and digits, so the form needs no URL encoding.
        String reply = http("http://www.scores.example/app_score/eng2000_words/post_rcv.php",
                "appno=8&nm=" + name + "&cty=Tunis&cntry_txt=Tunisia&level=1&tb_no=193&typ=1&grd=91.5");
        // The server answers "ok," followed by digits once it has stored the grade.
        assertTrue(reply, reply.matches("ok,\\d+"));

        openBook(0);
        openLevel(0);
        click(R.id.btn_score_brd_web);
        open(FrgWeb.class);
        String url = shadowOf((WebView) view(R.id.webView1)).getLastLoadedUrl();
        assertEquals(BOARD, url);
        // The board page, fetched directly with a GET, lists the posted grade as name (city,
        // country): grade.
        assertTrue(http(url, null).contains(name + " (Tunis, Tunisia): 91.5"));
    }
}
