/*
 * Acts as device 2 on the link. The program is started once, and one socket stays connected for
 * all tests in the class. Panels are driven on the event thread, frames are read with
 * Pomocnik.ctiRamec and answers are built with Pomocnik.ramec. prijmiZpravu receives a program
 * message and acknowledges it; posliZpravuMasterovi sends a message to the master and checks each
 * acknowledgement. Because the tests share one stream and one byte counter, each test must read
 * every frame it causes, or the next test reads leftovers. Every byte must also go out through
 * posli.
 */
package fel.cvut.cz;

import fel.cvut.cz.model.Paket;
import fel.cvut.cz.model.TypyPaketuEnum;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static fel.cvut.cz.model.TypyPaketuEnum.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Odeslání metody z jejího panelu, šipky, odpověď zařízení a pravidla příjmu rámců v TridaRozhrani;
 * test hraje zařízení 2 na lince.
 */
class KomunikaceTest {

    private static JFrame okno;
    private static JPanel panelZarizeni;
    /**
     * The read timeout is 3000 ms, set by Pomocnik.pripojZarizeni. Tests that shorten it to prove
     * silence set it back afterwards.
     */
    private static Socket spojeni;
    private static InputStream odProgramu;
    private static OutputStream doProgramu;
    /** Počet bytů poslaných programu, tedy místo v jeho kruhovém zásobníku (36 bytů). */
    private static int odeslano = 0;

    /**
     * The program must be running first, because pripojZarizeni chooses Připojit in its menu while
     * the test listens for the connection.
     */
    @BeforeAll
    static void pripoj() throws Exception {
        okno = Pomocnik.spustProgram();
        panelZarizeni = Pomocnik.panel(okno, "Zařízení: prostrednik, s adresou 2");
        spojeni = Pomocnik.pripojZarizeni(okno);
        odProgramu = spojeni.getInputStream();
        doProgramu = spojeni.getOutputStream();
    }

    @AfterAll
    static void odpoj() throws Exception {
        Pomocnik.zvolMenu(okno, "Odpojit");
        spojeni.close();
    }

    /**
     * This is the only place that writes to the program, so odeslano stays the true offset used by
     * the ring-buffer test.
     */
    private static void posli(byte[] byty) throws Exception {
        doProgramu.write(byty);
        odeslano += byty.length;
    }

    /**
     * Přijme celou zprávu programu od jejího prvního paketu: na každý paket odpoví OK, na poslední PRIJATA.
     */
    private static String prijmiZpravu(Paket paket) throws Exception {
        StringBuilder zprava = new StringBuilder();
        // The first packet is POCETPAKETU, and its body is the total packet count, itself
        // included: 9 for the sum message. The loop ends only after packet number pocet has been
        // answered with PRIJATA.
        int pocet = paket.vratTeloPaketu();
        for (int poradi = 1; ; poradi++) {
            assertEquals(2, paket.vratAdresuZarizeni());
            assertEquals(0, paket.vratAdresuOdesilatele());
            // Numbers must run 1, 2, 3 with no gap. The next frame is read only after the answer
            // has been sent, because the program waits for it.
            assertEquals(poradi, paket.vratPoradiPaketu());
            zprava.append(paket.vratTypPaketu()).append(' ')
                    .append(paket.vratTypPaketu() == DATA ? paket.vratTeloPaketu() + "" : (int) paket.vratTeloPaketu()).append(", ");
            TypyPaketuEnum odpoved = poradi == pocet ? PRIJATA : OK;
            // The answer is addressed to master 0 from 2, with order 0. It carries the packet's
            // message id, so it can be matched to the message.
            posli(Pomocnik.ramec(0, 2, '0', odpoved, 0, paket.vratIDZpravyPaketu()));
            if (odpoved == PRIJATA) {
                return zprava.toString();
            }
            paket = Pomocnik.ctiRamec(odProgramu);
        }
    }

    @Test
    void odeslaniMetodyJdePoPaketechPoOk() throws Exception {
        JPanel secti = Pomocnik.panel(panelZarizeni, "Sečti čísla");
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> pole = Pomocnik.najdi(secti, JTextField.class);
            pole.get(0).setText("12");
            pole.get(1).setText("30");
            Pomocnik.najdi(secti, JButton.class).get(0).doClick();
        });

        // After the first frame arrives, a 500 ms read must time out, which shows the second
        // packet waits for an OK. The timeout is then restored for the rest of the exchange.
        Paket prvni = Pomocnik.ctiRamec(odProgramu);
        spojeni.setSoTimeout(500);
        assertThrows(SocketTimeoutException.class, () -> odProgramu.read(), "další paket až po OK");
        spojeni.setSoTimeout(3000);

        // Trace for 12 and 30: count 9, function 0, response function 0, then '1', '2' and an
        // ARGUMENT ending the first argument, then '3', '0' and a second ARGUMENT. That gives nine
        // packets.
        assertEquals("POCETPAKETU 9, VOLANAFUNKCE 0, FUNKCEPROODPOVED 0, DATA 1, DATA 2, ARGUMENT 48, DATA 3, DATA 0, ARGUMENT 48, ",
                prijmiZpravu(prvni));
        // The fields are read on the event thread after the send, and they must have been emptied.
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField pole : Pomocnik.najdi(Pomocnik.panel(panelZarizeni, "Sečti čísla"), JTextField.class)) {
                assertEquals("", pole.getText());
            }
        });
    }

    @Test
    void kazdaSipkaPosilaMetoduSvehoSmeru() throws Exception {
        // Maps each arrow direction to the method it must call: north 3, south 4, west 5, east 6.
        // Each arrow's message has exactly three packets.
        Map<Integer, Integer> metodaSmeru = Map.of(SwingConstants.NORTH, 3, SwingConstants.SOUTH, 4, SwingConstants.WEST, 5, SwingConstants.EAST, 6);
        for (BasicArrowButton sipka : Pomocnik.najdi(Pomocnik.panel(panelZarizeni, "Ovládání pohybu"), BasicArrowButton.class)) {
            // invokeAndWait returns only after the click has run, so the first frame has already
            // been triggered when it is read.
            SwingUtilities.invokeAndWait(sipka::doClick);
            assertEquals("POCETPAKETU 3, VOLANAFUNKCE " + metodaSmeru.get(sipka.getDirection()) + ", FUNKCEPROODPOVED 0, ",
                    prijmiZpravu(Pomocnik.ctiRamec(odProgramu)));
        }
    }

    /**
     * Pošle programu zprávu zařízení pro metodu mastera s danými argumenty; na každý paket čeká OK, na poslední PRIJATA.
     */
    private static void posliZpravuMasterovi(int id, int funkce, String... argumenty) throws Exception {
        // Each entry pairs a type ordinal with a body. Each argument becomes one DATA entry per
        // character, followed by an ARGUMENT '0'.
        List<int[]> pakety = new ArrayList<>();
        pakety.add(new int[] {VOLANAFUNKCE.ordinal(), funkce});
        for (String argument : argumenty) {
            argument.chars().forEach(znak -> pakety.add(new int[] {DATA.ordinal(), znak}));
            pakety.add(new int[] {ARGUMENT.ordinal(), '0'});
        }
        // The count counts itself, so it is size plus one. For "42" the list holds VOLANAFUNKCE,
        // DATA, DATA and ARGUMENT, so the count is 5 and five packets go out.
        pakety.add(0, new int[] {POCETPAKETU.ordinal(), pakety.size() + 1});
        for (int poradi = 1; poradi <= pakety.size(); poradi++) {
            int[] paket = pakety.get(poradi - 1);
            // Packets go to address 0 from 2, numbered from 1 under one id. Each one waits for the
            // program's answer: OK for every packet except the last, which needs PRIJATA.
            posli(Pomocnik.ramec(0, 2, paket[1], TypyPaketuEnum.values()[paket[0]], poradi, id));
            Paket odpoved = Pomocnik.ctiRamec(odProgramu);
            assertEquals(poradi == pakety.size() ? PRIJATA : OK, odpoved.vratTypPaketu());
            assertEquals(id, odpoved.vratIDZpravyPaketu());
        }
    }

    private static void overOdpovedMastera(String odpoved) throws Exception {
        // The answer reaches the panel after the exchange has ended, so the field is polled every
        // 20 ms for up to 3 s. The final assert then reports the text actually shown.
        long konec = System.currentTimeMillis() + 3000;
        while (!Pomocnik.najdi(Pomocnik.panel(okno, "Vytisknutí odpovědi"), JTextField.class).get(0).getText().equals(odpoved)
                && System.currentTimeMillis() < konec) {
            Thread.sleep(20);
        }
        assertEquals(odpoved, Pomocnik.najdi(Pomocnik.panel(okno, "Vytisknutí odpovědi"), JTextField.class).get(0).getText());
    }

    @Test
    void odpovedZarizeniSeUkazeVPaneluMastera() throws Exception {
        posliZpravuMasterovi(120, 0, "42");
        overOdpovedMastera("42");
        // znak 'ÿ' jde po lince jako byte 0xFF
        posliZpravuMasterovi(121, 0, "ÿ");
        overOdpovedMastera("ÿ");
    }

    @Test
    void zpravaKterouMasterNevykonaNezastaviPrijem() throws Exception {
        // Each of the three messages must still be acknowledged in full inside
        // posliZpravuMasterovi. Only the third message's text is checked, so the test shows that
        // reception goes on after the first two.
        posliZpravuMasterovi(122, 1, "42");
        posliZpravuMasterovi(123, 0, "4", "2");
        posliZpravuMasterovi(124, 0, "7");
        overOdpovedMastera("7");
    }

    @Test
    void ramecSeSpatnymSouctemNeboProJinouAdresuNicNemeni() throws Exception {
        // Raising the checksum byte by one breaks that frame. The second frame is addressed to 5,
        // not 0. Neither frame may draw any byte within 500 ms.
        byte[] spatnySoucet = Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 10);
        spatnySoucet[7]++;
        posli(spatnySoucet);
        posli(Pomocnik.ramec(5, 2, 3, POCETPAKETU, 1, 11));
        spojeni.setSoTimeout(500);
        assertThrows(SocketTimeoutException.class, () -> odProgramu.read());
        spojeni.setSoTimeout(3000);

        // A valid frame with id 12 must then get its answer, which shows the bad bytes left the
        // receiver working.
        posli(Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 12));
        assertEquals(12, Pomocnik.ctiRamec(odProgramu).vratIDZpravyPaketu());
    }

    @Test
    void ramecPresKonecZasobnikuJePrijat() throws Exception {
        // rámec začne na indexu 30 a jeho konec '=' padne na index 2
        posli(new byte[(30 - odeslano % 36 + 36) % 36]);
        posli(Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 20));

        Paket odpoved = Pomocnik.ctiRamec(odProgramu);
        // An OK with id 20 shows that the frame split across the buffer end was read as a whole.
        assertEquals(OK, odpoved.vratTypPaketu());
        assertEquals(20, odpoved.vratIDZpravyPaketu());
    }
}
