package fel.cvut.cz.model;

/**
 * Pozorovatel odesílané zprávy.
 */
public interface PozorovatelOdeslaniZpravy {


    /**
     * Při volání tohoto této metody pošle objekt třídy ZpravaOdesilana balíky, které dle svého
     * stavu odesílat. Pokud je už odeslaný poslední paket, tak zprávu zruší.
     * @param zpravaOdesilana Zpráva k odeslání ve zprávě na odeslání
     */
    void update(ZpravaOdesilana zpravaOdesilana);
}
