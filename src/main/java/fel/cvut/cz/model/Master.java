package fel.cvut.cz.model;

import java.util.ArrayList;

/**
 * Zařízení master, které má kromě vlastních metod také seznam zařízení.
 * Master je typ zařízení a ten z něj dědí.
 * Master je také typ zařízení, se kterým se setkáme jako singleton.
 * Taky je rozhraním pro zařízení a jejich metody.
 * @see Zarizeni
 */
public class Master extends Zarizeni {
    /**
     * Seznam zařízení, které ke mně patří.
     */
    private final ArrayList<Zarizeni> zarizeniList;
    /**
     * Instance master jednotky (pro singleton pattern).
     */
    private static Master instance;

    /**
     * Pro právě vytvořeného Mastera dostaneme objekt master, jinak vrátí vždy jeden definovaný objekt master.
     * @return Master třídy Master
     */
    public static Master getInstance(){
        // Created lazily; the Komunikator constructor also triggers this.
        if(instance == null) {
            instance = new Master();
        }
        return instance;
    }

    /**
     * @return maximální počet argumentu metod ze zařízení.
     */
    public int maximalniPocetArgumentuMetod(){
        int maximum;
        // Starts from the master's own methods, so with no devices the result is the master's
        // maximum, or 0 if it has none.
        maximum = maximalniPocetArgumentuZMetod();

        for(Zarizeni zarizeni : zarizeniList){
            int pocet = zarizeni.maximalniPocetArgumentuZMetod();
            if (pocet > maximum){
                maximum = pocet;
            }
        }
        return maximum;
    }

    /**
     * Při vytvoření jednotky master vytvoří seznam zařízení, ke kterým komunikuje.
     */
    protected Master() {
        super(Nastaveni.adresaRidiciJednotky, Nastaveni.jmenoZarizeni);
        zarizeniList = new ArrayList<>();
    }

    /**
     * Vrátí třídu Zařízení nebo Master, pokud s tím id souhlasí, jinak vrátí null.
     * @param id číslo zadané zařízení
     * @return zařízení podle čísla daného jako argument, jinak vrací null
     */
    public Zarizeni vratZarizeniPodleIndexu(int id){
        // The master's address always returns the master, even if a listed device also has it.
        if(id == Nastaveni.adresaRidiciJednotky){
            return this;
        }else{
            for(Zarizeni zarizeni: zarizeniList){
                if(zarizeni.getId() == id){
                    return zarizeni;
                }
            }
        }
        return null;
    }


    /**
     *  Přidá zarízení k ostatním zarízením.
     * @param zarizeni zarízení, které přidáme.
     */
    public void pridejZarizeni(Zarizeni zarizeni){
        // Neither ids nor duplicates are checked. Lookups return the first match.
        zarizeniList.add(zarizeni);
    }

    /**
     * @return všechna zařízení, která patří k masterovi.
     */
    public ArrayList<Zarizeni> getZarizeniList() {
        // Returns the live list, so changes made through it change the master.
        return zarizeniList;
    }

    /**
     * Při předání metody nám vrátí zpět zařízení, které má tuto metodu implementovanou.
     * @param metoda metoda, kterou hledáme ve všech zařízeních.
     * @return zařízení, které obsahuje zadanou metodu.
     */
    public Zarizeni vratZarizeniSeZadanouMetodou(Metoda metoda){
        // The master's own methods are searched first. A method held by several devices resolves
        // to the first holder.
        if(vratCisloMetody(metoda) != -1){
            return this;
        }
        for (Zarizeni zarizeni: zarizeniList) {
            if(zarizeni.vratCisloMetody(metoda) != -1){
                return zarizeni;
            }
        }
        return null;
    }


}
