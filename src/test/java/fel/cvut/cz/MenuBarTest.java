/*
 * Starts the program once and drives each menu item through Pomocnik.zvolMenu, which clicks the
 * item, closes the dialog it shows and returns that dialog's title and message. Connecting needs a
 * listener on port 10002, which only Pomocnik.pripojZarizeni opens; that listener is closed again
 * when pripojZarizeni returns. Ukončit is checked in a separate JVM, because it has to end the
 * process.
 */
package fel.cvut.cz;

import fel.cvut.cz.controller.TridaRozhrani;

import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Položky menu Soubor a Nápověda v běžícím programu, každá se svým dialogem.
 */
class MenuBarTest {

    private static JFrame okno;

    @BeforeAll
    static void spust() throws Exception {
        okno = Pomocnik.spustProgram();
    }

    @Test
    void pripojitAOdpojitSeZarizenim() throws Exception {
        try (Socket spojeni = Pomocnik.pripojZarizeni(okno)) {
            assertEquals("Info o odpojeni: Rozhraní bylo úspěšně odpojeno.", Pomocnik.zvolMenu(okno, "Odpojit"));
            // A read of −1 shows that the program closed its end of the connection after Odpojit.
            assertEquals(-1, spojeni.getInputStream().read());
        }
        // zařízení spojení ukončí samo: vlákna rozhraní skončí a Odpojit projde
        Pomocnik.pripojZarizeni(okno).close();
        // Waits up to 3 s, polling every 50 ms, for the interface threads to end after the device
        // closed its side. Odpojit must then still report success.
        long konec = System.currentTimeMillis() + 3000;
        while (vlaknaRozhrani() > 0 && System.currentTimeMillis() < konec) {
            Thread.sleep(50);
        }
        assertEquals(0, vlaknaRozhrani());
        assertEquals("Info o odpojeni: Rozhraní bylo úspěšně odpojeno.", Pomocnik.zvolMenu(okno, "Odpojit"));
    }

    /**
     * Counts live threads whose stack holds any frame of a TridaRozhrani nested class whose name
     * starts with Vlakno. The count therefore depends on that naming.
     */
    private static long vlaknaRozhrani() {
        return Thread.getAllStackTraces().values().stream()
                .filter(zasobnik -> Arrays.stream(zasobnik).anyMatch(volani -> volani.getClassName().startsWith(TridaRozhrani.class.getName() + "$Vlakno")))
                .count();
    }

    @Test
    void pripojitBezZarizeniSelze() throws Exception {
        // No listener is open at this point, because pripojZarizeni closes its server socket
        // before returning.
        assertEquals("Info o připojení: Rozhraní nebylo připojeno.", Pomocnik.zvolMenu(okno, "Připojit"));
    }

    @Test
    void informaceORozhrani() throws Exception {
        String dialog = Pomocnik.zvolMenu(okno, "Informace o rozhraní");
        // The port must match the 10002 that pripojZarizeni listens on.
        assertTrue(dialog.startsWith("Informace o rozhraní: Síťové rozhraní na adrese: ") && dialog.endsWith(":10002"), dialog);
    }

    @Test
    void oAplikaci() throws Exception {
        assertTrue(Pomocnik.zvolMenu(okno, "O aplikaci").startsWith("O programu: Řídíci aplikace\n"));
    }

    @Test
    void napoveda() throws Exception {
        String dialog = Pomocnik.zvolMenu(okno, "Nápověda");
        assertTrue(dialog.startsWith("Nápověda: ") && dialog.contains("Připojit") && dialog.contains("Odešli"), dialog);
    }

    @Test
    void ukoncitKonciProgram() throws Exception {
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                UkonceniProgramu.class.getName()).inheritIO().start();
        assertTrue(program.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
    }

    /**
     * Program v samostatném procesu, v němž uživatel zvolí Soubor → Ukončit.
     */
    static class UkonceniProgramu {
        public static void main(String[] argumenty) throws Exception {
            // If Ukončit ends the JVM, the exit value is 0. Otherwise the 20 s sleep runs out and
            // exit(1) makes the parent's assert fail, still within its 30 s wait.
            Pomocnik.polozkaMenu(Pomocnik.spustProgram(), "Ukončit").doClick();
            Thread.sleep(20_000);
            System.exit(1);
        }
    }
}
