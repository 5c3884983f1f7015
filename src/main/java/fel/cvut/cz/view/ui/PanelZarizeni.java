/*
 * Builds a vertical Swing panel for one device: every direction-movement method is gathered into
 * one shared direction-control panel at the top, and each other method gets its own PanelMetody
 * below it. The constructor sizes the panel, subscribes to the device and adds the children, while
 * update re-lays it out whenever the device notifies its observers.
 */
package fel.cvut.cz.view.ui;

import fel.cvut.cz.controller.Kontroler;
import fel.cvut.cz.controller.PozorovatelZarizeni;
import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.MetodaKVykonani;
import fel.cvut.cz.model.MetodaPohybuVeSmeru;
import fel.cvut.cz.model.Zarizeni;

import java.awt.Dimension;

import javax.swing.BoxLayout;

/**
 * @see PanelMetody
 * JPanel zobrazující všechny metody zařízení.
 */
public class PanelZarizeni extends PanelSTitulkem implements PozorovatelZarizeni {
    private final Zarizeni zarizeni;
    private final Kontroler kontroler;
    private final TridaRozhrani rozhrani;
    private final PanelOvladaniSmeru ovladaniSmeru;

    public PanelZarizeni(Zarizeni zarizeni, Kontroler kontroler, TridaRozhrani rozhrani) {
        super("Zařízení: " + zarizeni.getJmeno() + ", s adresou " + zarizeni.getId());
        this.zarizeni = zarizeni;
        this.kontroler = kontroler;
        this.rozhrani = rozhrani;

        int pocetMetod = zarizeni.pocetMetodZarizeni();
        int pocetArgumentu = zarizeni.maximalniPocetArgumentuZMetod();
        int pocetTlacitek = 0;

        // Counts methods that are not MetodaKVykonani; each adds one 60-pixel column to the width.
        for (int i = 0; i < zarizeni.pocetMetodZarizeni(); i++) {
            if(!(zarizeni.vratMetoduPodleIndexu(i) instanceof MetodaKVykonani)){
                pocetTlacitek++;
            }
        }

        // Width is 60 per argument of the widest method plus 60 per counted method, and height is
        // 120 per method. For example, 3 methods, at most 2 arguments and 1 counted method give
        // 180 by 360.
        setMinimumSize(new Dimension(60 * (pocetArgumentu) + pocetTlacitek*60, 120 * pocetMetod));
        setPreferredSize(new Dimension(60 * (pocetArgumentu) + pocetTlacitek*60, 120 * pocetMetod));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS)); // Nastavení svislého rozložení

        zarizeni.pridejPozorovatele(this);

        ovladaniSmeru = new PanelOvladaniSmeru(kontroler, rozhrani);
        // Added before the method panels so it sits first in the BoxLayout; it is removed again if
        // the device has no direction method.
        this.add(ovladaniSmeru); //Default je to zrušení
        inicializujKomponentu();
    }

    private void inicializujKomponentu(){
        boolean pridanoOvladaniSmeru = false;
        for (int i = 0; i < zarizeni.pocetMetodZarizeni(); i++) {
            if (zarizeni.vratMetoduPodleIndexu(i) instanceof MetodaPohybuVeSmeru metodaPohybuVeSmeru) {
                if(!pridanoOvladaniSmeru){
                    pridanoOvladaniSmeru = true;
                }
                // All direction methods share this single control panel instead of getting
                // separate rows.
                ovladaniSmeru.pridejMetodu(metodaPohybuVeSmeru);

            } else {
                PanelMetody panelMetody = new PanelMetody(zarizeni.vratMetoduPodleIndexu(i), kontroler, rozhrani);
                this.add(panelMetody);
            }
        }
        // Drops the empty direction panel and revalidates so the layout closes the gap.
        if(!pridanoOvladaniSmeru){
            this.remove(ovladaniSmeru);
            update();
        }
    }


    @Override
    public void update() {
        this.revalidate(); //Vynutí nové rozvržení komponenty
    }
}
