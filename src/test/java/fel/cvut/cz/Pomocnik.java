package fel.cvut.cz;

import fel.cvut.cz.main.Main;
import fel.cvut.cz.model.Paket;
import fel.cvut.cz.model.TypyPaketuEnum;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Pomocné metody testů: spuštění programu jako z příkazové řádky, hledání komponent okna,
 * volba položek menu a rámce, jak je posílá zařízení.
 */
public final class Pomocnik {

    private Pomocnik() {
    }

    /**
     * Spustí program přes Main s adresou zařízení na tomto stroji a vrátí jeho hlavní okno.
     */
    public static JFrame spustProgram() throws Exception {
        System.setProperty("adresa", "127.0.0.1");
        Main.main(new String[0]);
        for (Frame okno : Frame.getFrames()) {
            if (okno.isVisible() && "Řídíci aplikace".equals(okno.getTitle())) {
                return (JFrame) okno;
            }
        }
        throw new AssertionError("Okno programu se neotevřelo.");
    }

    /**
     * Hraje zařízení na tomto stroji: počká na Soubor → Připojit programu a vrátí spojení s ním.
     */
    public static Socket pripojZarizeni(JFrame okno) throws Exception {
        try (ServerSocket zarizeni = new ServerSocket(10002, 1, InetAddress.getLoopbackAddress())) {
            assertEquals("Info o připojení: Rozhraní bylo úspěšně připojeno.", zvolMenu(okno, "Připojit"));
            Socket spojeni = zarizeni.accept();
            spojeni.setSoTimeout(3000);
            return spojeni;
        }
    }

    /**
     * Všechny komponenty daného typu uvnitř kontejneru.
     */
    public static <T> List<T> najdi(Container kontejner, Class<T> typ) {
        List<T> nalezene = new ArrayList<>();
        for (Component komponenta : kontejner.getComponents()) {
            if (typ.isInstance(komponenta)) {
                nalezene.add(typ.cast(komponenta));
            }
            if (komponenta instanceof Container vnitrni) {
                nalezene.addAll(najdi(vnitrni, typ));
            }
        }
        return nalezene;
    }

    /**
     * Panel s rámečkem a daným titulkem.
     */
    public static JPanel panel(Container kontejner, String titulek) {
        for (JPanel panel : najdi(kontejner, JPanel.class)) {
            if (panel.getBorder() instanceof TitledBorder ramecek && ramecek.getTitle().trim().equals(titulek)) {
                return panel;
            }
        }
        throw new AssertionError("Chybí panel " + titulek);
    }

    /**
     * Položka menu okna podle textu.
     */
    public static JMenuItem polozkaMenu(JFrame okno, String text) {
        for (int i = 0; i < okno.getJMenuBar().getMenuCount(); i++) {
            for (Component polozka : okno.getJMenuBar().getMenu(i).getMenuComponents()) {
                if (polozka instanceof JMenuItem item && text.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("Chybí položka menu " + text);
    }

    /**
     * Zvolí položku menu, počká na dialog, který ukáže, zavře jej a vrátí jeho titulek a text.
     */
    public static String zvolMenu(JFrame okno, String text) throws Exception {
        JMenuItem polozka = polozkaMenu(okno, text);
        SwingUtilities.invokeLater(polozka::doClick);
        long konec = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < konec) {
            for (Window dialog : Window.getWindows()) {
                if (dialog instanceof JDialog jDialog && dialog.isShowing()) {
                    JOptionPane zprava = najdi(jDialog.getContentPane(), JOptionPane.class).get(0);
                    SwingUtilities.invokeAndWait(dialog::dispose);
                    return jDialog.getTitle() + ": " + zprava.getMessage();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Položka " + text + " neukázala dialog.");
    }

    /**
     * Rámec paketu: '%', šest bytů těla, počet jedničkových bitů těla, '='.
     */
    public static byte[] ramec(int adresat, int odesilatel, int obsah, TypyPaketuEnum typ, int poradi, int id) {
        byte[] ramec = {'%', (byte) adresat, (byte) odesilatel, (byte) obsah, (byte) typ.ordinal(), (byte) poradi, (byte) id, 0, '='};
        for (int i = 1; i < 7; i++) {
            ramec[7] += Integer.bitCount(ramec[i] & 0xFF);
        }
        return ramec;
    }

    /**
     * Přečte jeden rámec, ověří jeho začátek, konec a kontrolní součet a vrátí jeho paket.
     */
    public static Paket ctiRamec(InputStream vstup) throws IOException {
        byte[] ramec = vstup.readNBytes(9);
        assertEquals(9, ramec.length, "Spojení skončilo uprostřed rámce.");
        Paket paket = new Paket(Arrays.copyOfRange(ramec, 1, 7));
        assertArrayEquals(ramec(paket.vratAdresuZarizeni(), paket.vratAdresuOdesilatele(), paket.vratTeloPaketu(),
                paket.vratTypPaketu(), paket.vratPoradiPaketu(), paket.vratIDZpravyPaketu()), ramec);
        return paket;
    }
}
