/*
 * Sets up the master's method table and one slave device with seven methods, chooses a serial or
 * TCP interface from system properties, and opens the main window over the shared Komunikator and
 * Master singletons. The master's reply method must be registered before the device's methods,
 * because each of them fetches it by index 0.
 */
package fel.cvut.cz.main;

import fel.cvut.cz.controller.Kontroler;
import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.controller.rozhrani.SerioveRozhrani;
import fel.cvut.cz.controller.rozhrani.SitoveRozhrani;
import fel.cvut.cz.model.Komunikator;
import fel.cvut.cz.model.Master;
import fel.cvut.cz.model.Metoda;
import fel.cvut.cz.model.MetodaKVykonani;
import fel.cvut.cz.model.MetodaPohybuVeSmeru;
import fel.cvut.cz.model.TypySmeru;
import fel.cvut.cz.model.Zarizeni;
import fel.cvut.cz.model.metody.MetodaVytisknutiZpravy;
import fel.cvut.cz.view.ui.HlavniOkno;

import jssc.SerialPort;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class Main {

    public static void main(String[] args) throws UnknownHostException {

        /**
         * Nastavení master jednotky k potřebám aplikace.
         * Vytvoříme slavu, která má 7 metod.
         */
        ArrayList<Class> typyOdpovedi = new ArrayList<>();
        typyOdpovedi.add(Integer.class);

        // Becomes master method 0, taking one Integer. vratMetoduPodleIndexu(0) below throws
        // IllegalArgumentException while the list is still empty, and replies name this method by
        // its index in the master's list.
        Master.getInstance().pridejMetodu(new MetodaKVykonani(new MetodaVytisknutiZpravy(), typyOdpovedi, false, null, "Vytisknutí odpovědi"));

        ArrayList<Class> typyDvouCisel = new ArrayList<>();
        // Empty list, so the four direction methods take no arguments.
        ArrayList<Class> typyBezArgumentu = new ArrayList<>();
        ArrayList<Class> typyTriRetezcu = new ArrayList<>();
        typyDvouCisel.add(Integer.class);
        typyDvouCisel.add(Integer.class);
        typyTriRetezcu.add(String.class);
        typyTriRetezcu.add(String.class);
        typyTriRetezcu.add(String.class);

        // Zarizeni rejects ids above 240. Each method's position in this device's list, 0 to 6 in
        // the order added, is the number vratCisloMetody returns and vykonejMetoduNaSlavu sends to
        // the slave, so reordering changes what the slave is asked to run.
        Zarizeni zarizeni2 = new Zarizeni(2, "prostrednik");
        // přidáme 7 metod
        zarizeni2.pridejMetodu(new Metoda(typyDvouCisel, false, Master.getInstance().vratMetoduPodleIndexu(0), "Sečti čísla"));
        zarizeni2.pridejMetodu(new Metoda(typyDvouCisel, false, Master.getInstance().vratMetoduPodleIndexu(0), "Porovnej čísla"));
        zarizeni2.pridejMetodu(new Metoda(typyTriRetezcu, false, Master.getInstance().vratMetoduPodleIndexu(0), "Nahraď řetězce ve slově řetězcem "));
        zarizeni2.pridejMetodu(new MetodaPohybuVeSmeru(typyBezArgumentu, false, Master.getInstance().vratMetoduPodleIndexu(0), "Dopředu", TypySmeru.DOPREDU));
        zarizeni2.pridejMetodu(new MetodaPohybuVeSmeru(typyBezArgumentu, false, Master.getInstance().vratMetoduPodleIndexu(0), "Dozadu", TypySmeru.DOZADU));
        zarizeni2.pridejMetodu(new MetodaPohybuVeSmeru(typyBezArgumentu, false, Master.getInstance().vratMetoduPodleIndexu(0), "Vlevo", TypySmeru.VLEVO));
        zarizeni2.pridejMetodu(new MetodaPohybuVeSmeru(typyBezArgumentu, false, Master.getInstance().vratMetoduPodleIndexu(0), "Vpravo", TypySmeru.VPRAVO));
        // přidáme k masterovi
        Master.getInstance().pridejZarizeni(zarizeni2);

        // rozhraní: sériová linka, je-li zadán port (-DseriovyPort), jinak TCP na adrese -Dadresa
        String seriovyPort = System.getProperty("seriovyPort");
        // Serial is used only when -DseriovyPort is set, at 9600 baud, 8 data bits, 1 stop bit and
        // no parity; otherwise TCP to port 10002 at -Dadresa or the default address.
        TridaRozhrani rozhrani = seriovyPort != null
                ? new SerioveRozhrani(Komunikator.getInstance(), seriovyPort, SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE)
                : new SitoveRozhrani(Komunikator.getInstance(), System.getProperty("adresa", "169.254.0.10"), 10002);

        // vytvoříme okno
        HlavniOkno okno = new HlavniOkno(Komunikator.getInstance(), Master.getInstance(), rozhrani, new Kontroler(Komunikator.getInstance()));

        // zviditelníme okno
        okno.zviditelni(true);
    }

}
