/*
 * Callback that receives the text message given to a PozorovanaMetoda subject's
 * upozorniPozorovatele.
 */
package fel.cvut.cz.controller;

public interface PozorovatelMetody {
    public void update(String zprava);
}
