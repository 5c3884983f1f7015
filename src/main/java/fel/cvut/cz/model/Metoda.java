package fel.cvut.cz.model;

import fel.cvut.cz.controller.PozorovanaMetoda;
import fel.cvut.cz.controller.PozorovatelMetody;

import java.util.ArrayList;

/**
 * Model všech metod.
 */
public class Metoda implements PozorovanaMetoda {
    /**
     * Typy argumentů metody.
     */
    protected final ArrayList<Class> argumentyTyp;
    /**
     * Atribut metody, pokud má vracet návratovou hodnotu.
     */
    protected final boolean vraciNavratovouHodnotu;
    /**
     * Metoda, která se použije jako příjem odpovědí od slavů.
     */
    protected final Metoda metodaProOdpoved;
    /**
     * Pozorovatelé metody.
     */
    protected final ArrayList<PozorovatelMetody> pozorovateleMetody;
    /**
     * Název metody.
     */
    private final String nazev;

    /**
     * Vytvoření nové metody.
     * @param argumentyTyp ArrayList typů argumentů metody.
     * @param vraciNavratovouHodnotu Příznak návratové hodnoty.
     * @param metodaProOdpoved Metoda, která zpracuje paket s návratovou hodnotou.
     * @param nazev název metody
     */
    public Metoda(ArrayList<Class> argumentyTyp, boolean vraciNavratovouHodnotu, Metoda metodaProOdpoved, String nazev) {
        // The argument type list is stored as given, not copied.
        pozorovateleMetody = new ArrayList<>();
        this.argumentyTyp = argumentyTyp;
        this.vraciNavratovouHodnotu = vraciNavratovouHodnotu;
        this.metodaProOdpoved = metodaProOdpoved;
        this.nazev = nazev;
    }

    /**
     * @return metoda, která přijímá výsledky z metody od slavů.
     */
    public Metoda getMetodaProOdpoved() {
        return metodaProOdpoved;
    }

    /**
     * @return metoda má metodu pro zpracování odpovědi.
     */
    public boolean maMetoduProOdpoved() {
        // A null reply method means none. Komunikator then builds the message without a reply
        // position.
        return metodaProOdpoved != null;
    }

    /**
     * @return Název metody.
     */
    public String getNazev(){
        return nazev;
    }

    /**
     * @return Počet argumentů metody
     */
    public int getPocetArgumentu(){
        return argumentyTyp.size();
    }

    /**
     * @param index index v ArrayListu argumentyTyp()
     * @return typ argumentu podle indexu.
     */
    public Class getTypAtributuNaIndexu(int index){
        // Throws IndexOutOfBoundsException outside 0 to getPocetArgumentu()-1.
        return argumentyTyp.get(index);
    }

    /**
     * @return funkce vrací navratovou hodnotu.
     */
    public boolean isVraciNavratovouHodnotu() {
        return vraciNavratovouHodnotu;
    }

    /**
     * Přidá pozorovatele metody.
     * @param pozorovatel pozorovatel metody.
     */
    @Override
    public void pridejPozorovatele(PozorovatelMetody pozorovatel) {
        pozorovateleMetody.add(pozorovatel);
    }

    /**
     * Upozorní pozorovatele metody.
     * @param navratovaHodnota navratova hodnota metody
     */
    @Override
    public void upozorniPozorovatele(String navratovaHodnota) {
         // Observers are called in the order they were added. One added twice is notified twice.
         for (PozorovatelMetody pozorovatel : pozorovateleMetody) {
            pozorovatel.update(navratovaHodnota);
        }
    }
}
