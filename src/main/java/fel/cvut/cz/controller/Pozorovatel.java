/*
 * Callback without arguments that Pozorovany.upozorni calls on each registered observer.
 */
package fel.cvut.cz.controller;

public interface Pozorovatel {
    public void update();
}
