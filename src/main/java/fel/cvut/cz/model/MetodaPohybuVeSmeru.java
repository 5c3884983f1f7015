package fel.cvut.cz.model;

import java.util.ArrayList;

/**
 * Metoda ze slavy na pohyb do nějakého směru.
 * @see TypySmeru
 */
public class MetodaPohybuVeSmeru extends Metoda {

    /**
     * Fixed at construction. The class adds no execution and only carries the direction for
     * getTypSmeru.
     */
    private final TypySmeru typSmeru;



    /**
     * Vytvoří metodu ve směru
     * @param argumentyTyp ArrayList typů argumentů metody.
     * @param vraciNavratovouHodnotu Zda vrací nějakou hodnotu
     * @param metodaProOdpoved Metoda, která zpracuje paket s návratovou hodnotou.
     * @param nazev Název metody.
     * @param typSmeru Specifikuje typ směru metody.
     */
    public MetodaPohybuVeSmeru(ArrayList<Class> argumentyTyp, boolean vraciNavratovouHodnotu, Metoda metodaProOdpoved, String nazev, TypySmeru typSmeru) {
        super(argumentyTyp, vraciNavratovouHodnotu, metodaProOdpoved, nazev);
        this.typSmeru = typSmeru;
    }

    /**
     * @return typ směru.
     */
    public TypySmeru getTypSmeru() {
        return typSmeru;
    }

}
