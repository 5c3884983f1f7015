/*
 * Needs the socat program, which creates two linked pseudo-terminals in a temporary folder. The
 * program opens one of them through the seriovyPort property, and the test opens the other with
 * jssc at 9600 baud, 8 data bits, 1 stop bit and no parity. The test clicks the first arrow,
 * receives the POCETPAKETU frame, answers with OK and expects VOLANAFUNKCE next; Odpojit must then
 * succeed in under 3 s. The finally block closes the port and stops socat even when an assertion
 * fails.
 */
package fel.cvut.cz;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import jssc.SerialPort;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static fel.cvut.cz.model.TypyPaketuEnum.OK;
import static fel.cvut.cz.model.TypyPaketuEnum.POCETPAKETU;
import static fel.cvut.cz.model.TypyPaketuEnum.VOLANAFUNKCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Program spuštěný s -DseriovyPort na jednom konci páru pseudoterminálů (socat), test jako zařízení na druhém.
 */
class SerioveRozhraniTest {

    @Test
    void metodaPoSerioveLinceAOdpojeni(@TempDir Path adresar) throws Exception {
        Path linkaProgramu = adresar.resolve("program");
        Path linkaZarizeni = adresar.resolve("zarizeni");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + linkaProgramu, "pty,raw,echo=0,link=" + linkaZarizeni).start();
        SerialPort zarizeni = null;
        try {
            // Waits up to 100 × 50 ms = 5 s for socat to create both links before the port is
            // opened.
            for (int i = 0; i < 100 && !(Files.exists(linkaProgramu) && Files.exists(linkaZarizeni)); i++) {
                Thread.sleep(50);
            }
            zarizeni = new SerialPort(linkaZarizeni.toString());
            zarizeni.openPort();
            zarizeni.setParams(SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            // The property must be set before the program starts. It stays set for the rest of
            // this JVM.
            System.setProperty("seriovyPort", linkaProgramu.toString());
            JFrame okno = Pomocnik.spustProgram();
            assertTrue(Pomocnik.zvolMenu(okno, "Informace o rozhraní").contains("Sériové rozhraní na sériovém portu: " + linkaProgramu));
            assertEquals("Info o připojení: Rozhraní bylo úspěšně připojeno.", Pomocnik.zvolMenu(okno, "Připojit"));

            SwingUtilities.invokeAndWait(Pomocnik.najdi(okno, BasicArrowButton.class).get(0)::doClick);
            // readBytes waits up to 3 s for exactly one 9-byte frame. Wrapping it in a stream lets
            // Pomocnik.ctiRamec check the frame.
            var prvni = Pomocnik.ctiRamec(new ByteArrayInputStream(zarizeni.readBytes(9, 3000)));
            assertEquals(POCETPAKETU, prvni.vratTypPaketu());
            zarizeni.writeBytes(Pomocnik.ramec(0, 2, '0', OK, 0, prvni.vratIDZpravyPaketu()));
            assertEquals(VOLANAFUNKCE, Pomocnik.ctiRamec(new ByteArrayInputStream(zarizeni.readBytes(9, 3000))).vratTypPaketu());

            long zacatek = System.currentTimeMillis();
            assertEquals("Info o odpojeni: Rozhraní bylo úspěšně odpojeno.", Pomocnik.zvolMenu(okno, "Odpojit"));
            assertTrue(System.currentTimeMillis() - zacatek < 3000);
        } finally {
            if (zarizeni != null) {
                zarizeni.closePort();
            }
            socat.destroy();
        }
    }
}
