package fel.cvut.cz.model;

/**
 * Nastavení a konstanty jednotky.
 */
@SuppressWarnings("WeakerAccess")
public final class Nastaveni {
    // Parametry DZ
    /**
     * Maximální počet zařízení
     */
    public final static int maximalniPocetZarizeni = 240;
    /**
     * Maximální počet metod
     */
    public final static int maximalniPocetMetod = 240;
    /**
     * Adresa řídicí jednotky
     */
    public final static int adresaRidiciJednotky = 0;
    /**
     * Maximální počet argumentů metody.
     */
    public final static int maximalniPocetArgumentu = 4;
    /**
     * Interval mezi inkrementací stáří zprávy v milisekundách.
     */
    public final static long intervalMeziInkrementaciStariZpravy = 1_000L;
    /**
     * Maximální počet opakování odeslání paketu zprávy, jinak je považován za stracený
     */
    public final static int maximalniPocetOpakovani = 3;
    /**
     * Maximální počet zpráv, které může řídicí jednotka zpracovat.
     */
    public final static int maximalniPocetZprav = 125;

    /**
     * Název řídicí jednotky
     */
    public final static String jmenoZarizeni = "master";

    /**
     * Adresa Řídicí jednotky.
     */
    public final static int adresaRJ = 0;
    
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int delkaTelaPaketu = 6;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int delkaPaketu = 9;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int pozicePocatecniZnak = 0;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceUkoncovaciZnak = 8;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceKontroly = 7;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static char pocatecniZnak = '%';
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static char ukoncovaciZnak = '=';
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceAdresyZarizeni = 0;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceAdresyOdesilatele = 1;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceTeloPaketu = 2;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceTypPaketu = 3;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int pozicePoradiPaketu = 4;
    /**
     * Konstanta pro stavbu paketovaného bajtového pole.
     */
    public final static int poziceIDZpravy = 5;

    /**
     * Maximální počet bajtů packetu, kterýchlze přijmout a zpracovat naráz
     * (4 pakety po 9 bajtech)
     */
    public final static int maximumPrijatychBytuVZasobniku = 36;


    /**
     * Přečte hodnotu z bytu a vrátí její hodnotu.
     * @param konvertovanyByte byte, který konvertujeme na unsigned.
     * @return Konvertovaná hodnota.
     */
    public static int konvertujByte(byte konvertovanyByte){
        // Maps -128..-1 to 128..255; for example (byte)0xF0 becomes 240.
        return Byte.toUnsignedInt(konvertovanyByte);
    }

    /**
     * Převede int na unsigned byte při vědomí, že mohu manipulovat vždy maximálně s 1 bytem (8 bity)
     * @param cislo pro konverzi do binárního bytu (unsigned).
     * @return Převedené číslo.
     */
    public static byte konvertujIntNaUnsignedByte(int cislo){
        // Keeps only the low 8 bits. For example, 300 becomes 44, and 240 becomes (byte)-16, which
        // konvertujByte reads back as 240.
        return (byte) (cislo & 0xFF);
    }
    
    
    /**
     * Vypočítá kontrolní součet těla paketu jako počet jedničkových bitů.
     * @param poleB tělo paketu
     * @return kontrolní součet
     * @throws IllegalArgumentException při nesprávné délce těla paketu
     */
    public static byte vypocitejKontrolniSoucet(byte[] poleB) throws IllegalArgumentException{
        // Only the six-byte packet body is accepted.
        if(poleB.length != Nastaveni.delkaTelaPaketu){
            throw new IllegalArgumentException();
        }
        int pocet = 0;
        // Each byte gets 8 iterations, so the count is at most 6*8 = 48 and the byte cast never
        // overflows.
        for (byte b : poleB) 
            for (int j = 0; j < 8; j++) { 
                if ((b & 1) == 1)
                    pocet++; 
                b = (byte) (b >>> 1); 
            }
        
        return (byte) pocet;     
    }
}
