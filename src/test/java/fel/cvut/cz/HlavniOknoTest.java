/*
 * Starts the program through Pomocnik and checks its main window: a master panel that holds a
 * response panel, and a panel for device 2 with exactly four arrow buttons and one shown panel per
 * listed method. Pomocnik.panel throws AssertionError when no panel has the given title, so calls
 * whose result is unused are still checks.
 */
package fel.cvut.cz;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Spuštění: okno s panelem mastera a panelem zařízení prostrednik.
 */
class HlavniOknoTest {

    @Test
    void oknoUkazujePanelMasteraAPanelZarizeni() throws Exception {
        JFrame okno = Pomocnik.spustProgram();

        assertTrue(okno.isShowing());
        Pomocnik.panel(Pomocnik.panel(okno, "Zařízení: master, s adresou 0"), "Vytisknutí odpovědi");
        JPanel zarizeni = Pomocnik.panel(okno, "Zařízení: prostrednik, s adresou 2");
        List<BasicArrowButton> sipky = Pomocnik.najdi(Pomocnik.panel(zarizeni, "Ovládání pohybu"), BasicArrowButton.class);
        assertEquals(4, sipky.size());
        for (String metoda : new String[] {"Sečti čísla", "Porovnej čísla", "Nahraď řetězce ve slově řetězcem"}) {
            assertTrue(Pomocnik.panel(zarizeni, metoda).isShowing(), metoda);
        }
    }
}
