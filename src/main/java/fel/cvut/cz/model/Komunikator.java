package fel.cvut.cz.model;

import fel.cvut.cz.controller.Pozorovany;
import fel.cvut.cz.controller.PozorovatelZarizeni;
import fel.cvut.cz.controller.TridaRozhrani;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Modelová třída pro řízení komunikace mezi jednotkou a modely zavedených zařízení.
 */
public class Komunikator extends Pozorovany implements PozorovatelOdeslaniZpravy, PozorovatelPrijetiZpravy, PozorovatelZarizeni {
    /**
     * Master, který komunikuje se zařízeními a metodami.
     */
    private final Master master;
    /**
     * Map všech aktivních zpráv a rozhraní, které je zpracovává.
     */
    private final ConcurrentHashMap<Zprava, TridaRozhrani> zpravy;
    /**
     * Instance komunikátoru (singleton).
     */
    private static Komunikator instance;
    
    /**
     * Vlákno pro kontrolu starých zpráv.
     */
    private final Thread vlaknoKontrolyStari;

    /**
     * Vytvořit nový komunikator.
     */
    protected Komunikator(){
        // Entries are added while packets are handled and removed by the age-check thread. A
        // ConcurrentHashMap can be iterated while entries are removed without
        // ConcurrentModificationException.
        zpravy = new ConcurrentHashMap<>();
        master = Master.getInstance();
        // The age-check thread starts inside the constructor, so it starts on the first
        // getInstance call.
        vlaknoKontrolyStari = new Thread(new VlaknoKontrolyStariZprav());
        vlaknoKontrolyStari.start();
    }

    /**
     * Vrátí instanci komunikátoru (singleton).
     * @return instance komunikátoru
     */
    public static Komunikator getInstance(){
        // Created lazily on first use. Creating it also creates the Master singleton through the
        // constructor.
        if(instance == null){
            instance = new Komunikator();
        }
        return instance;
    }

    /**
     * Přidá zprávu do zásobníku ke zpracování. Odešle první paket zprávy.
     * @param zpravaOdesilana Zpráva na odeslání.
     * @param rozhrani Rozhraní, které paket zpráv odešle.
     */
    private void pridejZpravuKOdeslani(ZpravaOdesilana zpravaOdesilana, TridaRozhrani rozhrani){
        // A message already in the map is neither re-added nor resent. Only its first packet goes
        // out here; later packets are sent from update(ZpravaOdesilana).
        if(!zpravy.containsKey(zpravaOdesilana)) {
            zpravy.put(zpravaOdesilana, rozhrani);
            odesliPaketPresRozhrani(zpravaOdesilana.vratPaketKOdeslani(), rozhrani);
        }
    }

    /**
     * Metoda odešle zprávu na slavu, kterej dá argumenty metody a vyvolá metodu na straně slavy a pokud je
     * dané metodě přiřazena metoda pro odpověď, tak to i řekne slavu, aby čekal na odpověď.
     * @param metoda metoda, kterou se má na straně slavy udělat
     * @param rozhrani Rozhraní, které se má použít pro odeslání zprávy
     * @param argumenty argumenty metody, které se odešlou s metodou slavovi
     */
    public void vykonejMetoduNaSlavu(Metoda metoda, TridaRozhrani rozhrani, ArrayList<String> argumenty){
        // Při plném počtu aktivních zpráv není volné id, zpráva se neodešle.
        if(zpravy.size() >= Nastaveni.maximalniPocetZprav)
            return;
        ZpravaOdesilana zpravaOdesilana;
        // The message carries the target device id and the method index within that device. With a
        // reply, it also carries the reply method's index in the master's own list.
        if(metoda.maMetoduProOdpoved()) {
            // vytvoří zprávu i s pozicí metody pro odpověď.
            zpravaOdesilana = new ZpravaOdesilana(master.vratZarizeniSeZadanouMetodou(metoda).vratCisloMetody(metoda),
                    vygenerujIDProZpravu(), master.vratCisloMetody(metoda.getMetodaProOdpoved()), master.vratZarizeniSeZadanouMetodou(metoda).getId(), argumenty);
        }else {
            // vytvoří zprávu bez pozice metody pro odpověď
            zpravaOdesilana = new ZpravaOdesilana(master.vratZarizeniSeZadanouMetodou(metoda).vratCisloMetody(metoda),
                    vygenerujIDProZpravu(), master.vratZarizeniSeZadanouMetodou(metoda).getId(), argumenty);
        }

        pridejZpravuKOdeslani(zpravaOdesilana, rozhrani);
        metoda.upozorniPozorovatele("");
        master.vratZarizeniSeZadanouMetodou(metoda).upozorniPozorovatele();
        upozorni();
    }

    /**
     * Vlákno, které kontroluje, jestli je nějaká zpráva ve stavu čekání na odpověď od příliš dlouho.
     */
    private class VlaknoKontrolyStariZprav extends Thread{

        /**
         * Each pass drops messages whose retry count is above maximalniPocetOpakovani (3) and
         * increments the count of the rest.
         */
        @Override
        public void run(){
            while(true){
                for (Map.Entry<Zprava, TridaRozhrani> entrySet : zpravy.entrySet()) {
                    Zprava zprava = entrySet.getKey();
                    if (zprava.getOpakovani() > Nastaveni.maximalniPocetOpakovani){
                        zpravy.remove(zprava);
                    }else {
                        zprava.pridejOpakovani();
                    }
                }
                try {
                    // Waits intervalMeziInkrementaciStariZpravy (1000 ms) after the pass. An
                    // interruption is ignored.
                    sleep(Nastaveni.intervalMeziInkrementaciStariZpravy);
                } catch (InterruptedException ex) {}
            }
        }
    };

    /**
     * Odešle paket na rozhraní.
     * @param paketKOdeslani Paket na odeslání.
     * @param rozhrani rozhraní, přes které paket odešle.
     */
    private void odesliPaketPresRozhrani(PaketKOdeslani paketKOdeslani, TridaRozhrani rozhrani){
        rozhrani.odesliPaket(paketKOdeslani);
    }

    /**
     * Metoda pro zpracování paketů, které jsou určeny řídicí jednotce.
     * @param paket paket, který zpracujeme
     * @param rozhrani rozhrani, které s tímto paketem komunikuje
     */
    public void zpracujPaket(Paket paket, TridaRozhrani rozhrani){
        // Only packets addressed to the control unit (address 0) are handled; all others are
        // dropped without effect.
        if(paket.vratAdresuZarizeni() == Nastaveni.adresaRidiciJednotky){
            boolean zpravaIdentifikovana = false;
            for (Map.Entry<Zprava, TridaRozhrani> entrySet : zpravy.entrySet()) {
                // A packet belongs to the first active message with the same id. Sent and received
                // messages share one id space.
                if(paket.vratIDZpravyPaketu() == entrySet.getKey().getIdZpravy()){
                    entrySet.getKey().zpracujPaketZpravy(paket, this);
                    zpravaIdentifikovana = true;
                    break;
                }
            }
            // A packet whose id matches no active message may open a new received message.
            if(!zpravaIdentifikovana){
                 osetriPaketKNeznameZprave(paket,rozhrani);
            }
        }
    }

    /**
     * Metoda ošetří paket, který uvádí, že je od nějaké jednotky určena řídicí jednotka.
     * @param paket paket který zpracujeme
     * @param rozhrani rozhrani přes které komunikuje
     */
    public void osetriPaketKNeznameZprave(Paket paket, TridaRozhrani rozhrani){
        // A new received message is opened only by packet order 1 of type POCETPAKETU, and only
        // while the map holds at most maximalniPocetZprav (125) entries. Anything else is dropped.
        if(paket.vratPoradiPaketu() == 1 && paket.vratTypPaketu() == TypyPaketuEnum.POCETPAKETU && zpravy.size() <= Nastaveni.maximalniPocetZprav){
            ZpravaPrijimana zprava = new ZpravaPrijimana(paket.vratIDZpravyPaketu(), paket.vratAdresuOdesilatele(), paket.vratTeloPaketu());
            zpravy.put(zprava, rozhrani);
            odesliPaketPresRozhrani(zprava.vratPaketKOdeslani(), rozhrani);
        }


    }

    /**
     * Metoda vygeneruje id pro zprávu z definovaného rozsahu.
     * @return vygenerované ID
     */
    private int vygenerujIDProZpravu(){
        // Ids range from 0 to 124 and fit the one-byte id field. On a clash with any active
        // message, a new id is drawn recursively.
        Random rand = new Random();
        int id = rand.nextInt(Nastaveni.maximalniPocetZprav);
        // následně ověříme jestli nejde o opakování již vygenerovaného id, pokud ano vygenerujeme ho znovu
        for (Map.Entry<Zprava, TridaRozhrani> entrySet : zpravy.entrySet()) {
            if(id == entrySet.getKey().getIdZpravy()){
                id = vygenerujIDProZpravu();
                break;    
            }
        }
        return id;
    }

    /**
     * Vykonej metody určenou zprávou.
     * @param zpravaPrijimana přijata zpráva z rozhraní, kterou chceme zpracovat.
     */
    private void vykonejMetodu(ZpravaPrijimana zpravaPrijimana){
        // The called-function index refers to the master's own methods. Only a MetodaKVykonani is
        // executed.
        Metoda metoda = master.vratMetoduPodleIndexu(zpravaPrijimana.getVolanaFunkce());
        if(metoda != null && metoda instanceof MetodaKVykonani){
            // kontrola, jestli metoda vrací návratovou hodnotu a zpráva má funkci pro odpověď
            if(metoda.isVraciNavratovouHodnotu() && zpravaPrijimana.getFunkceProOdpoved() != -1) {
                // vrátíme návratovou hodnotu
                String navratovaHodnota = ((MetodaKVykonani) metoda).vykonejMetodu(zpravaPrijimana.getArgumenty(), zpravaPrijimana.getAdresa());
                ArrayList<String> argumenty = new ArrayList<String>();
                argumenty.add(navratovaHodnota);
                // The reply calls the requester's reply function. Its own reply index comes from
                // this method's reply target.
                ZpravaOdesilana zpravaOdesilana = new ZpravaOdesilana(zpravaPrijimana.getFunkceProOdpoved(), vygenerujIDProZpravu(), master.vratCisloMetody(metoda.getMetodaProOdpoved()), zpravaPrijimana.getAdresa(),argumenty);
                pridejZpravuKOdeslani(zpravaOdesilana, zpravy.get(zpravaPrijimana));
            }else{
                ((MetodaKVykonani) metoda).vykonejMetodu(zpravaPrijimana.getArgumenty(), zpravaPrijimana.getAdresa());
            }
        }

        master.vratZarizeniSeZadanouMetodou(metoda).upozorniPozorovatele();
        upozorni();
    }

    /**
     * Metoda update(), která vytvoří paket k posílání a odešle ho přes rozhraní
     * pokud již se jedná o poslední paket, zničíme zprávu.
     * @param zpravaOdesilana Zpráva na odeslání.
     */
    @Override
    public void update(ZpravaOdesilana zpravaOdesilana) {
        PaketKOdeslani paket = zpravaOdesilana.vratPaketKOdeslani();
        // A null packet means the message has nothing left to send, so it leaves the map.
        if(paket == null){
            zpravy.remove(zpravaOdesilana);
        }else{
            odesliPaketPresRozhrani(paket, zpravy.get(zpravaOdesilana));
        }
    }

    /**
     * Metoda update(), která odešle přes daný rozhraní paket z zprávy k odeslání zpět a pokud
     * je ve stavu PRIJATA tak vykoná předanou metodu a zprávu odstraní.
     * @param zpravaPrijimana Přijatá zpráva k kontrole a provedení metody.
     */
    @Override
    public void update(ZpravaPrijimana zpravaPrijimana) {
        PaketKOdeslani paket = zpravaPrijimana.vratPaketKOdeslani();
        // The packet is sent back before its type is checked. On PRIJATA the method runs first,
        // and only then is the message removed.
        odesliPaketPresRozhrani(paket, zpravy.get(zpravaPrijimana));
        if(paket.vratTypPaketu() == TypyPaketuEnum.PRIJATA){
            try {
                vykonejMetodu(zpravaPrijimana);
            } catch(IllegalArgumentException ex) {
                // neznámá metoda mastera nebo špatný počet argumentů: zpráva se zahodí a příjem běží dál
            }
            zpravy.remove(zpravaPrijimana);
        }
    }

    /**
     * Při změně zařízení upozorní pozorovatele komunikátoru.
     */
    @Override
    public void update() {
        upozorni();
    }
}
