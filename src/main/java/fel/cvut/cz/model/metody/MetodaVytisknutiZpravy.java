/*
 * Returns the first argument as it is and ignores the sender; an empty list makes get throw
 * IndexOutOfBoundsException.
 */
package fel.cvut.cz.model.metody;

import fel.cvut.cz.model.MetodaInterface;

import java.util.ArrayList;

/**
 * Metoda vrati prvni argument zpravy k vytisknuti
 */

public class MetodaVytisknutiZpravy implements MetodaInterface {

    @Override
    public String vykonejMetodu(ArrayList<String> teloArgumenty, int odesilatel) throws IllegalArgumentException {
        return teloArgumenty.get(0);
    }
}
