/*
 * Base subject that keeps its observers in registration order; subclasses call upozorni to run
 * update on each one, and one added twice is called twice.
 */
package fel.cvut.cz.controller;

import java.util.ArrayList;

public class Pozorovany {
    private final ArrayList<Pozorovatel> pozorovatele = new ArrayList<Pozorovatel>();

    public void pridejPozorovatele (Pozorovatel novy){
        pozorovatele.add(novy);
    }

    protected void upozorni(){
        for (Pozorovatel pozorovatel : pozorovatele) {
            pozorovatel.update();
        }
    }
}
