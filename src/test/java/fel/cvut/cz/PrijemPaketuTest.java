package fel.cvut.cz;

import fel.cvut.cz.model.Paket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static fel.cvut.cz.model.TypyPaketuEnum.OK;
import static fel.cvut.cz.model.TypyPaketuEnum.POCETPAKETU;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Pravidla příjmu rámců v TridaRozhrani: kontrolní součet, adresa a kruhový zásobník 36 bytů.
 * Program odpovídá OK na každý přijatý první paket nové zprávy, jinak mlčí.
 */
class PrijemPaketuTest {

    private static JFrame okno;
    private static Socket spojeni;
    private static InputStream odProgramu;
    private static OutputStream doProgramu;
    /** Počet bytů poslaných programu, tedy místo v jeho kruhovém zásobníku. */
    private static int odeslano = 0;

    @BeforeAll
    static void pripoj() throws Exception {
        okno = Pomocnik.spustProgram();
        spojeni = Pomocnik.pripojZarizeni(okno);
        spojeni.setSoTimeout(1000);
        odProgramu = spojeni.getInputStream();
        doProgramu = spojeni.getOutputStream();
    }

    @AfterAll
    static void odpoj() throws Exception {
        Pomocnik.zvolMenu(okno, "Odpojit");
        spojeni.close();
    }

    private static void posli(byte[] byty) throws Exception {
        doProgramu.write(byty);
        odeslano += byty.length;
    }

    @Test
    void ramecSeSpatnymSouctemNeboProJinouAdresuNicNemeni() throws Exception {
        byte[] spatnySoucet = Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 10);
        spatnySoucet[7]++;
        posli(spatnySoucet);
        posli(Pomocnik.ramec(5, 2, 3, POCETPAKETU, 1, 11));
        assertThrows(SocketTimeoutException.class, () -> odProgramu.read());

        posli(Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 12));
        assertEquals(12, Pomocnik.ctiRamec(odProgramu).vratIDZpravyPaketu());
    }

    @Test
    void ramecPresKonecZasobnikuJePrijat() throws Exception {
        // rámec začne na indexu 30 a jeho konec '=' padne na index 2
        posli(new byte[(30 - odeslano % 36 + 36) % 36]);
        posli(Pomocnik.ramec(0, 2, 3, POCETPAKETU, 1, 20));

        Paket odpoved = Pomocnik.ctiRamec(odProgramu);
        assertEquals(OK, odpoved.vratTypPaketu());
        assertEquals(20, odpoved.vratIDZpravyPaketu());
    }
}
