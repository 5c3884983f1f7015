package fel.cvut.cz.controller;

import fel.cvut.cz.model.Komunikator;
import fel.cvut.cz.model.Nastaveni;
import fel.cvut.cz.model.Paket;
import fel.cvut.cz.model.PaketKOdeslani;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Zprostredkuje veškerou komunikaci s vnějším zařízením.
 *
 *
 */
public abstract class TridaRozhrani {

	/**
	 * Komunikátor, od kterého rozhraní dostává zasílané pakety a metody a zároveň i komunikačnímu protokolu předává přijaté pakety ke zpracování.
	 */
	private final Komunikator komunikator;

	/**
	 * Zásobník na přijímané byty.
	 */
	private final List<Byte> zasobnikNaPrijimaneByty = Collections.synchronizedList(new ArrayList<Byte>());

	/**
	 * List odesílaných paketů.
	 */
	private final List<PaketKOdeslani> listOdesilanychPaketu = Collections.synchronizedList(new ArrayList<PaketKOdeslani>());
	
	/**
	 * Pole již přijatých bytů k určení konce paketu, obsahuje circular buffer.
	 */
	private final byte[] prijateByty = new byte[Nastaveni.maximumPrijatychBytuVZasobniku];

	/**
	 * Index aktuálního místa na kterém circular buffer stojí.
	 */
	private int indexZasobniku = 0;

	/**
	 * Proměnná vlákna práce s linkou
	 */
	private Thread vlaknoNacitaniBytuZLinky;
	
	/**
	 *  Proměnná vlákna pro hledání umístění bytů v zásobníku
	 */
	private Thread vlaknoHledaniPaketu;

	/**
	 * Proměnná vlákna pro odesílání paketů na linku.
	 */
	private Thread vlaknoOdesilaniPaketu;

	/**
	 * Boolean obsahující indikaci toho, zda je rozhraní aktivní. Všechna vlákna jsou aktivní pouze pokud se tato proměnná nastaví na TRUE.
	 */
	protected volatile boolean jeAktivni = false;

	public TridaRozhrani(Komunikator komunikator) {
		this.komunikator = komunikator;

		for(int i = 0; i < prijateByty.length; i++)
			prijateByty[i] = 0;
	}

	/**
	 * Vrátí informaci o této instanci rozhraní.
	 */
	public abstract String vratInformaceORozhrani();

	/**
	 * Inicializuje připojení k externímu zařízení. Musí být vyplněna v dědících třídách.
	 */
	protected abstract boolean inicializujPripojeni();

	/**
	 * Spustí rozhraní, nastaví proměnnou jeAktivní na TRUE a spustí veškerá vlákna potřebná k provozu rozhraní.
	 */
	public boolean start() {
		if(inicializujPripojeni()) {
			jeAktivni = true;

			this.vlaknoNacitaniBytuZLinky = new Thread(new VlaknoCteniBytuZRozhrani());
			this.vlaknoHledaniPaketu = new Thread(new VlaknoHledaniPaketu(this));
			this.vlaknoOdesilaniPaketu = new Thread(new VlaknoOdesilaniPaketu());

			this.vlaknoNacitaniBytuZLinky.start();
			this.vlaknoHledaniPaketu.start();
			this.vlaknoOdesilaniPaketu.start();

			return true;
		}

		return false;
	}

	/**
	 * Nastaví proměnnou jeAktivní na FALSE a tím ukončí činnost všech vláken tohoto rozhraní. Dále uzavře komunikační linku a čeká až budou všechna vlákna ukončena.
	 */
	public boolean konec() {
		if(ukonciPripojeni()) {
			this.jeAktivni = false;

			try {
				this.vlaknoHledaniPaketu.join();
				this.vlaknoNacitaniBytuZLinky.join();
				this.vlaknoOdesilaniPaketu.join();
			}
			catch(InterruptedException ex) { }

			return true;
		}

		return false;
	}

	/**
	 * Při implementace v dědících třídách by zde měla být implementace možnosti ukončit komunikační spojení s externím zařízením.
	 */
	protected abstract boolean ukonciPripojeni();

	/**
	 * Přidá zadaný paket do listu pro odeslání bytů.
	 */
	public void odesliPaket(PaketKOdeslani paket) {
		synchronized(listOdesilanychPaketu) {
			listOdesilanychPaketu.add(paket);
		}
	}

	/**
	 * Při implementace vyvolá odeslání jednoho bytu na danou komunikační linku.
	 */
	protected abstract void odesliByte(byte bKOdeslani);

	/**
	 * Předá zadaný paket k uložení na rozhraní do komunikátoru.
	 */
	protected void ulozPaket(Paket paket) {
		komunikator.zpracujPaket(paket, this);
	}

	/**
	 * Při implementaci vyvolá z linky načtení jednoho bytu.
	 */
	protected abstract Byte nactiByteZLinky();

	/**
	 * Vlákno pro čtecí operace z linky.
	 *
	 */
	private class VlaknoCteniBytuZRozhrani extends Thread {

		@Override
		public void run() {
			while(jeAktivni){
				Byte b = nactiByteZLinky();

				if(b != null) {
					synchronized(zasobnikNaPrijimaneByty) {
						zasobnikNaPrijimaneByty.add(b);
					}
					System.out.println("P: " + b + ", " + (char) b.byteValue());
				}
			}
		}
	}

	/**
	 * Vlákno pro odesílací operace na linku.
	 *
	 */
	private class VlaknoOdesilaniPaketu extends Thread {

		@Override
		public void run() {
			while(jeAktivni) {
				PaketKOdeslani aktualniPaket = null;
				synchronized(listOdesilanychPaketu) {
					if(!listOdesilanychPaketu.isEmpty()) {
						aktualniPaket = listOdesilanychPaketu.get(0);
						listOdesilanychPaketu.remove(aktualniPaket);
					}
				}

				if(aktualniPaket != null) {
					for (byte bKOdeslani : aktualniPaket.vratCelyPaketKOdeslani()){
						odesliByte(bKOdeslani);
						System.out.println("O: " + bKOdeslani);
					}
				}
			}
		}
	}

	/**
	 * Zkontroluje správnost kontrolního součtu v poli bytů. Vrací hodnotu TRUE v případě správného součtu, jinak vrací FALSE.
	 * Kontrolní součet je počet jedničkových bitů ve všech bytech kromě posledního, který součet obsahuje.
	 */
	private boolean overKontrolniSoucet(byte[] poleB) {
		int suma = 0;


		for (int i=0;i<poleB.length - 1;i++){
			byte aktualniByte = poleB[i];

			for(int j = 0; j < 8; j++) {
				if((aktualniByte & 0x01) == 1)
					suma++;
				aktualniByte >>>= 1;
			}
		}
		return suma == poleB[poleB.length - 1];
	}

	/**
	 * Vlákno pro hledání paketů v přijatých bytech.
	 * Paket začíná bytem 37 ('%') a končí bytem 61 ('=') o osm pozic dál; mezi nimi je šest datových bytů a kontrolní součet.
	 */
	private class VlaknoHledaniPaketu extends Thread {
		private final TridaRozhrani tridaRozhrani;

		public VlaknoHledaniPaketu(TridaRozhrani tridaRozhrani) {
			super();
			this.tridaRozhrani = tridaRozhrani;
		}

		@Override
		public void run() {
			while(jeAktivni) {

				if(!zasobnikNaPrijimaneByty.isEmpty()) {
					ArrayList<Byte> bytyKeSmazani = new ArrayList<>();
					synchronized(zasobnikNaPrijimaneByty) {
						for (Byte byteVZasobniku : zasobnikNaPrijimaneByty){
							prijateByty[indexZasobniku] = byteVZasobniku;
							indexZasobniku = (indexZasobniku + 1) % prijateByty.length;
							bytyKeSmazani.add(byteVZasobniku);

						}
						for (Byte bytKeSmazani : bytyKeSmazani){
							zasobnikNaPrijimaneByty.remove(bytKeSmazani);
						}
					}

					for(int i = 0; i < prijateByty.length; i++) {
						if(prijateByty[i] == Nastaveni.pocatecniZnak) {
							if(i + Nastaveni.poziceUkoncovaciZnak < prijateByty.length) {
								if(prijateByty[i + Nastaveni.poziceUkoncovaciZnak] == Nastaveni.ukoncovaciZnak) {
									prijateByty[i] = 0;
									prijateByty[i + Nastaveni.poziceUkoncovaciZnak] = 0;

									byte[] paket = new byte[7];
						
									for(int j = 0; j < paket.length; j++)
										paket[j] = prijateByty[i + j + 1];

									if(overKontrolniSoucet(paket)) {
										byte[] paketVBytech = new byte[Nastaveni.delkaTelaPaketu];
										System.arraycopy(paket, 0, paketVBytech, 0, paketVBytech.length);

										komunikator.zpracujPaket(new Paket(paketVBytech), tridaRozhrani);
									}
								}
							}
							else {
								// konec paketu přetéká přes konec kruhového bufferu na jeho začátek
								int indexKonce = Nastaveni.delkaPaketu - (prijateByty.length - i + 1);

								if(prijateByty[indexKonce] == Nastaveni.ukoncovaciZnak) {
									prijateByty[i] = 0;
									prijateByty[indexKonce] = 0;

									byte[] paket = new byte[7];
									int index = 0;

									for(int j = i + 1; j < prijateByty.length; j++) {
										paket[index] = prijateByty[j];
										index++;
									}
									for(int j = 0; j < indexKonce; j++) {
										paket[index] = prijateByty[j];
										index++;
									}

									if(overKontrolniSoucet(paket)) {
										byte[] paketVBytech = new byte[Nastaveni.delkaTelaPaketu];
										System.arraycopy(paket, 0, paketVBytech, 0, paketVBytech.length);

										komunikator.zpracujPaket(new Paket(paketVBytech), tridaRozhrani);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
