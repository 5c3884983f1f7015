/*
 * Base class for a message that is identified by its id and its device address. It holds up to
 * five text arguments, a retry counter and the packet that is to be sent next. Subclasses fill
 * these in through zpracujPaketZpravy, one packet at a time. The retry counter is read and changed
 * only through synchronized methods. Equality and the hash both use only the concrete class, the
 * id and the address.
 */
package fel.cvut.cz.model;

import java.util.ArrayList;

public abstract  class Zprava {
    // atributy zpravy
    protected final ArrayList<String> argumenty = new ArrayList<>();
    protected int volanaFunkce;
    protected final int idZpravy;
    protected int funkceProOdpoved;
    protected final int adresa;
    
    /**
     * Counts repeated sends of the current packet. Subclasses reset it through vynulujOpakovani
     * whenever they accept a packet.
     */
    private int opakovani = 0;
    
    /**
     * Stays null until a subclass sets it, so vratPaketKOdeslani can return null.
     */
    protected PaketKOdeslani paketKOdeslani = null;
    
    /**
     * Konstruktor pro zpravy
     * @param volanaFunkce
     * @param idZpravy
     * @param funkceProOdpoved
     * @param adresa 
     */
    protected Zprava(int volanaFunkce, int idZpravy, int funkceProOdpoved, int adresa) {
        this.volanaFunkce = volanaFunkce;
        this.idZpravy = idZpravy;
        this.funkceProOdpoved = funkceProOdpoved;
        this.adresa = adresa;
    }
    
    /**
     * Konstruktor pro zpravy bez volani fce pro odpoved
     * @param volanaFunkce
     * @param idZpravy
     * @param adresa 
     */
    protected Zprava(int volanaFunkce, int idZpravy, int adresa){
        this.volanaFunkce = volanaFunkce;
        this.idZpravy = idZpravy;
        // The value -1 marks that there is no response function. ZpravaOdesilana tests for it to
        // decide whether to add a FUNKCEPROODPOVED packet.
        this.funkceProOdpoved = -1;
        this.adresa = adresa;
    }
    
    /**
     * Konstruktor pro zpravy, ktere obsahu prijmou pouze navratovou hodnotu metody
     * @param idZpravy
     * @param adresa 
     */
    public Zprava(int idZpravy, int adresa){
        // Here volanaFunkce and funkceProOdpoved keep their default of 0. ZpravaPrijimana later
        // sets them from the packets it receives.
        this.idZpravy = idZpravy;
        this.adresa = adresa;
    }

    public synchronized int getOpakovani() {
        return opakovani;
    }
    
    public synchronized void pridejOpakovani(){
        opakovani++;
    }
    
    protected synchronized void vynulujOpakovani(){
        this.opakovani = 0;
    }
    
    /**
     * Metoda pro pridani argumentu zpravy
     * @param argument 
     */
    protected void pridejArgument(String argument){
        // The check runs before the add, so at most five arguments fit: with four stored a fifth
        // is accepted, and with five stored the next call throws.
        if(argumenty.size() > 4)
            throw new IllegalArgumentException();
        argumenty.add(argument);
    }
    
    public String vratArgument(int index){
        // Only an index below the current count passes this check. A negative index still reaches
        // get, which throws IndexOutOfBoundsException.
        if(argumenty.size() > index)
            return argumenty.get(index);
        else
            throw new IllegalArgumentException();
    }
    
    /**
     * Vrátí kopii argumentů bez posledního (prázdného, ještě otevřeného); zpráva své argumenty
     * podrží, takže každé čtení vrátí totéž.
     */
    public ArrayList<String> getArgumenty() {
        ArrayList<String> kopie = new ArrayList<>(argumenty);
        // This guard keeps remove from being called with index -1 when the list is empty; an empty
        // message gives an empty copy.
        if(vratPocetArgumentu()>0)
            kopie.remove(vratPocetArgumentu()-1);
        
        return kopie;
    }

    public int vratPocetArgumentu() {
        return argumenty.size();
    }
    
    public void pridejZnakKPoslednimuArgumentu(char znak){
        // There must be at least one argument here, otherwise get(-1) throws. Strings are
        // immutable, so the extended value has to be written back with set. For example, "ab" plus
        // 'c' stores "abc".
        String argument = argumenty.get(vratPocetArgumentu()-1);
        argument += Character.toString(znak);
        argumenty.set(vratPocetArgumentu()-1, argument);
    }

    public int getVolanaFunkce() {
        return volanaFunkce;
    }

    public int getIdZpravy() {
        return idZpravy;
    }

    public int getFunkceProOdpoved() {
        return funkceProOdpoved;
    }

    public int getAdresa() {
        return adresa;
    }
    
    public abstract void zpracujPaketZpravy(Paket paketAktualniZpravy, Komunikator komunikator);

    public PaketKOdeslani vratPaketKOdeslani() {
        return paketKOdeslani;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The hash mixes only the fields that equals compares. For id 1 and address 2 it gives
        // 7*41+1=288, then 288*41+2=11810.
        hash = 41 * hash + this.idZpravy;
        hash = 41 * hash + this.adresa;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Because the classes are compared, a sent message and a received message with the same id
        // and address are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Zprava other = (Zprava) obj;
        if (this.idZpravy != other.idZpravy) {
            return false;
        }
        if (this.adresa != other.adresa) {
            return false;
        }
        return true;
    }
    
}
