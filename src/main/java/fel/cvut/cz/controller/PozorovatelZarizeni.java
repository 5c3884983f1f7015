/*
 * Callback without arguments for observers registered with a PozorovaneZarizeni subject.
 */
package fel.cvut.cz.controller;

public interface PozorovatelZarizeni {
    public void update();
}
