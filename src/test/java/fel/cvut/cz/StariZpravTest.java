/*
 * Connects as the device, clicks the first arrow 130 times and reads 125 first frames, which must
 * all carry distinct ids. It then waits 6 s and sends OK to one of those ids. That message must
 * produce no further frame, which shows it was discarded. A message sent afterwards must go out
 * and continue normally once it gets its OK.
 */
package fel.cvut.cz;

import fel.cvut.cz.model.Paket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.Test;

import static fel.cvut.cz.model.TypyPaketuEnum.OK;
import static fel.cvut.cz.model.TypyPaketuEnum.VOLANAFUNKCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Zpráva, na kterou zařízení neodpovídá, je po několika intervalech stáří zahozena; dokud jsou všechna id
 * zpráv obsazena, další zpráva neodejde.
 */
class StariZpravTest {

    @Test
    void zpravaBezOdpovediJeZahozena() throws Exception {
        JFrame okno = Pomocnik.spustProgram();
        BasicArrowButton sipka = Pomocnik.najdi(okno, BasicArrowButton.class).get(0);
        try (Socket spojeni = Pomocnik.pripojZarizeni(okno)) {
            // The short timeout makes the check for no frame end after 1.5 s.
            spojeni.setSoTimeout(1500);
            InputStream odProgramu = spojeni.getInputStream();
            OutputStream doProgramu = spojeni.getOutputStream();

            // víc zpráv, než je volných id: odejde jich jen tolik, kolik je id
            for (int i = 0; i < 130; i++) {
                // A press time of 0 keeps the 130 clicks fast.
                SwingUtilities.invokeAndWait(() -> sipka.doClick(0));
            }
            Set<Integer> id = new HashSet<>();
            for (int i = 0; i < 125; i++) {
                id.add(Pomocnik.ctiRamec(odProgramu).vratIDZpravyPaketu());
            }
            assertEquals(125, id.size());
            // The wait must be longer than the time after which the program drops messages that
            // got no answer.
            Thread.sleep(6000);
            doProgramu.write(Pomocnik.ramec(0, 2, '0', OK, 0, id.iterator().next()));
            // After a late OK, no byte may arrive within 1.5 s.
            assertThrows(SocketTimeoutException.class, () -> odProgramu.read());

            SwingUtilities.invokeAndWait(sipka::doClick);
            Paket vcas = Pomocnik.ctiRamec(odProgramu);
            // An OK to the new message's first frame must bring its VOLANAFUNKCE packet.
            doProgramu.write(Pomocnik.ramec(0, 2, '0', OK, 0, vcas.vratIDZpravyPaketu()));
            assertEquals(VOLANAFUNKCE, Pomocnik.ctiRamec(odProgramu).vratTypPaketu());
            Pomocnik.zvolMenu(okno, "Odpojit");
        }
    }
}
