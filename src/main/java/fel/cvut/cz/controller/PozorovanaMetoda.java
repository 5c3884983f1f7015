/*
 * Contract for a subject that registers method observers and notifies them with a text message.
 */
package fel.cvut.cz.controller;

public interface PozorovanaMetoda {
    public void pridejPozorovatele (PozorovatelMetody novy);
    public void upozorniPozorovatele (String zprava);
}
