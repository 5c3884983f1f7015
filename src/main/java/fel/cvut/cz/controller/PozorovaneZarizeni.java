/*
 * Contract for a subject that registers device observers and notifies them without arguments.
 */
package fel.cvut.cz.controller;

public interface PozorovaneZarizeni {
    public void pridejPozorovatele (PozorovatelZarizeni novy);
    public void upozorniPozorovatele();
}
