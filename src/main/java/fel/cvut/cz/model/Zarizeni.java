package fel.cvut.cz.model;

import fel.cvut.cz.controller.PozorovaneZarizeni;
import fel.cvut.cz.controller.PozorovatelMetody;
import fel.cvut.cz.controller.PozorovatelZarizeni;

import java.util.ArrayList;

/**
 * Model všech zařízení.
 */
public class Zarizeni implements PozorovaneZarizeni, PozorovatelMetody{
    /**
     * Číselný identifikátor zařízení.
     */
    private int id;
    /**
     *  Seznam vlastní metod, které jsou aktivní.
     */
    protected final ArrayList<Metoda> metody;
    /**
     * Jméno zařízení.
     */
    private String jmeno;
    /**
     * Zařízení pozorovatelé, nastavíme při implementaci.
     */
    private final ArrayList<PozorovatelZarizeni> pozorovateleZarizeni;

    /**
     * Vytvoření nového zařízení.
     * @param id číselné id
     * @param jmeno jméno zařízení
     */
    public Zarizeni(int id, String jmeno) {
        pozorovateleZarizeni = new ArrayList<>();
        metody = new ArrayList<>();
        // Only the upper bound 240 is checked; negative ids pass. setId checks nothing.
        if(id > Nastaveni.maximalniPocetZarizeni){
            throw new IllegalArgumentException();
        }
        this.id = id;
        this.jmeno = jmeno;
    }

    /**
     * @return vrátí id zařízení
     */
    public int getId() {
        return id;
    }

    /**
     * Zařízení bude mít nové id.
     * @param id Id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return jméno zařízení
     */
    public String getJmeno() {
        return jmeno;
    }

    /**
     * Zařízení bude mít nové jméno.
     * @param jmeno Jméno zařízení
     */
    public void setJmeno(String jmeno) {
        this.jmeno = jmeno;
    }

    /**
     * Vrátí metodu podle zadaného indexu v metody.
     * @param index zadáme index metody
     * @return metodu podle indexu
     */
    public Metoda vratMetoduPodleIndexu(int index){
        // A negative index fails in ArrayList.get with IndexOutOfBoundsException rather than
        // IllegalArgumentException.
        if(index < metody.size()) {
            return metody.get(index);
        }else{
            throw new IllegalArgumentException();
        }
    }

    /**
     * @return počet metod zařízení
     */
    public int pocetMetodZarizeni(){
        return metody.size();
    }

    /**
     * @return maximální počet argumetnu metod, jinak vrací nulu, protože nejsou metody vůbec
     */
    public int maximalniPocetArgumentuZMetod(){
        // Returns 0 with no methods, otherwise the largest argument count; for methods with 2, 3
        // and 0 arguments the result is 3.
        int maximum = Integer.MIN_VALUE;
        if(metody.isEmpty()){
            maximum = 0;
        }else{
            for(Metoda metoda : metody){
                if(metoda.getPocetArgumentu() > maximum){
                    maximum = metoda.getPocetArgumentu();
                }
            }
        }
        return maximum;
    }

    /**
     * Přidá metodu k tomuto zařízení
     * @param metoda zadaná metoda, kterou přidáme
     */
    public void pridejMetodu(Metoda metoda){
        // At most maximalniPocetMetod (240) methods; adding the 241st throws.
        if(metody.size() >= Nastaveni.maximalniPocetMetod){
            throw new IllegalArgumentException();
        }else{
            metody.add(metoda);
        }
    }

    /**
     * Přidá pozorovatele zařízení.
     * @param pozorovatel pozorovatel zařízení.
     */
    @Override
    public void pridejPozorovatele(PozorovatelZarizeni pozorovatel) {
        pozorovateleZarizeni.add(pozorovatel);
    }

    /**
     * Upozorní pozorovatele zařízení.
     */
    @Override
    public void upozorniPozorovatele() {
        // Observers are notified in the order they were added.
        for (PozorovatelZarizeni pozorovatel : pozorovateleZarizeni) {
            pozorovatel.update();
        }
    }

    /**
     * Při změně metody je upozorněno toto zařízení, která má metodu.
     * @param navratovaHodnota navratová hodnota metody
     */
    @Override
    public void update(String navratovaHodnota) {
        // Any method change is forwarded as a device change. The return value is not passed on.
        upozorniPozorovatele();
    }

    /**
     * Vrátí číslo metody, pokud ji má toto zařízení jinak vrátí -1.
     * @param metoda metoda, kterou hledáme, pokud tato metoda existuje v tomto zařízení, tak vrací číslo metody v tomto zařízení
     */
    public int vratCisloMetody(Metoda metoda) {
        // Metoda does not override equals, so only the same object matches. If it was added twice,
        // the first index is returned.
        if(metody.contains(metoda)){
            return metody.indexOf(metoda);
        }
        return -1;
    }
}
