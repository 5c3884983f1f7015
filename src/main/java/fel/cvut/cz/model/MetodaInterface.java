package fel.cvut.cz.model;

import java.util.ArrayList;

/**
 * Rozhraní pro implementaci vykonávané metody.
 */
public interface MetodaInterface {

    /**
     * Receives the argument strings and the sender address, and returns the result as text.
     */
    String vykonejMetodu(ArrayList<String> argumenty,  int odesilatel) throws IllegalArgumentException;
}
