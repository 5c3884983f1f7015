package fel.cvut.cz.model;

/**
 * The received-message counterpart of PozorovatelOdeslaniZpravy, implemented by Komunikator.
 */
public interface PozorovatelPrijetiZpravy {
    /**
     * Při volání tohoto této metody kontroluje objekt třídy ZpravaPrijimana pakety, které
     * odesílá. Pokud je zpráva ve stavu PRIJATA, tak spustí metodu, kterou se má
     * provést a následně zprávu zruší.
     * @param zpravaPrijimana Přijatá zpráva k opracování
     */
    void update(ZpravaPrijimana zpravaPrijimana);
}
