package fel.cvut.cz.model;

import java.util.ArrayList;

/**
 * Metoda, kterou zařízení používá k vykonání.
 * Dá se u ní nastavit argumenty, funkce a metoda pro odpověď.
 */
public class MetodaKVykonani extends Metoda{
    /**
     * Objekt metoda, který implementuje funkci.
     */
    private final MetodaInterface metodaKVykonani;

    /**
     * Vytvoří metodu k vykonání.
     * @param metodaKVykonani metoda, která se vykoná při zavolání
     * @param argumentyTyp argumenty metody
     * @param vraciNavratovouHodnotu Příznak, zda metoda vrací návratovou hodnotu
     * @param metodaProOdpoved metoda přes kterou se dá odpovědět na předchozí metodu
     * @param nazev název metody
     */
    public MetodaKVykonani(MetodaInterface metodaKVykonani, ArrayList<Class> argumentyTyp, boolean vraciNavratovouHodnotu, Metoda metodaProOdpoved, String nazev) {
        super(argumentyTyp, vraciNavratovouHodnotu, metodaProOdpoved, nazev);
        this.metodaKVykonani = metodaKVykonani;
    }

    /**
     * Metoda se pokusí vykonat, upozorní pozorovatele a poté vrátí zpět návratovou hodnotu.
     * @param argumenty třída String - ve které jsou argumenty metody k provedení
     * @param odesilatel Adresa zařízení, které odesílá.
     * @return návratová hodnota metody
     * @throws IllegalArgumentException Vyhozeno při nesprávném počtu argumentů.
     */
    public String vykonejMetodu(ArrayList<String> argumenty, int odesilatel) throws IllegalArgumentException{
        // Only the count is checked against the declared types. Converting each string is left to
        // the implementation.
        if(argumenty.size() != argumentyTyp.size()){
            throw new IllegalArgumentException();
        }
        // If the implementation throws, the exception propagates and observers are not notified.
        String navratovaHodnota = metodaKVykonani.vykonejMetodu(argumenty, odesilatel);
        upozorniPozorovatele(navratovaHodnota);
        return navratovaHodnota;
    }
   
}
