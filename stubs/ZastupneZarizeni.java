/*
 * Zástupné zařízení: stojí místo robota (firmware desky zařízení 2 "prostrednik"), který zde není.
 * Není součástí programu; spouští se samotným JDK: java stubs/ZastupneZarizeni.java [port]
 * Naslouchá na 127.0.0.1 (výchozí port 10002), přijímá rámce programu, vykoná volanou metodu
 * a výsledek pošle zpět jako zprávu mastera (adresa 0).
 */

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZastupneZarizeni {

    /** Adresa tohoto zařízení. */
    static final int ADRESA = 2;
    /** Adresa mastera. */
    static final int ADRESA_MASTERA = 0;
    /** Pořadí typů paketů podle TypyPaketuEnum. */
    static final int POCETPAKETU = 0, VOLANAFUNKCE = 1, ARGUMENT = 2, DATA = 3, OK = 4, PRIJATA = 5, FUNKCEPROODPOVED = 7;
    static final String[] TYPY = {"POCETPAKETU", "VOLANAFUNKCE", "ARGUMENT", "DATA", "OK", "PRIJATA", "ZANEPRAZDNEN", "FUNKCEPROODPOVED"};
    static final String[] SMERY = {"Dopředu", "Dozadu", "Vlevo", "Vpravo"};

    /** Přijímaná zpráva mastera. */
    static class PrijimanaZprava {
        int pocetPaketu, dalsiPoradi = 2, volanaFunkce = -1, funkceProOdpoved = -1;
        final List<String> argumenty = new ArrayList<>();
        StringBuilder argument = new StringBuilder();
    }

    private final OutputStream ven;
    private final Map<Integer, PrijimanaZprava> prijimane = new HashMap<>();
    /** Odesílané odpovědi: id zprávy a pakety, které ještě čekají na OK. */
    private final Map<Integer, List<byte[]>> odesilane = new HashMap<>();
    private int dalsiId = 0;

    ZastupneZarizeni(OutputStream ven) {
        this.ven = ven;
    }

    public static void main(String[] argumenty) throws IOException {
        int port = argumenty.length > 0 ? Integer.parseInt(argumenty[0]) : 10002;
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("Zástupné zařízení " + ADRESA + " naslouchá na 127.0.0.1:" + port);
            while (true) {
                try (Socket spojeni = server.accept()) {
                    System.out.println("Připojeno: " + spojeni.getRemoteSocketAddress());
                    new ZastupneZarizeni(spojeni.getOutputStream()).obsluhuj(spojeni.getInputStream());
                } catch (IOException ex) {
                    System.out.println(ex);
                }
                System.out.println("Spojení ukončeno.");
            }
        }
    }

    /** Čte byty, hledá rámce '%', šest bytů těla, kontrolní součet, '=' a zpracuje je. */
    void obsluhuj(InputStream vstup) throws IOException {
        byte[] okno = new byte[9];
        int b;
        while ((b = vstup.read()) != -1) {
            System.arraycopy(okno, 1, okno, 0, 8);
            okno[8] = (byte) b;
            if (okno[0] != '%' || okno[8] != '=') {
                continue;
            }
            byte[] telo = new byte[6];
            System.arraycopy(okno, 1, telo, 0, 6);
            okno[0] = 0;
            if (kontrolniSoucet(telo) != okno[7]) {
                System.out.println("Zahozen rámec se špatným kontrolním součtem.");
            } else if (Byte.toUnsignedInt(telo[0]) != ADRESA) {
                System.out.println("Zahozen rámec pro adresu " + Byte.toUnsignedInt(telo[0]) + ".");
            } else {
                System.out.println("Přijat:  " + popis(telo));
                zpracuj(telo);
            }
        }
    }

    private void zpracuj(byte[] telo) throws IOException {
        int obsah = Byte.toUnsignedInt(telo[2]), typ = Byte.toUnsignedInt(telo[3]);
        int poradi = Byte.toUnsignedInt(telo[4]), id = Byte.toUnsignedInt(telo[5]);

        if (typ == OK || typ == PRIJATA) {
            List<byte[]> zbyvajici = odesilane.get(id);
            if (zbyvajici != null) {
                if (typ == OK && !zbyvajici.isEmpty()) {
                    posli(zbyvajici.remove(0));
                } else {
                    odesilane.remove(id);
                }
            }
            return;
        }

        PrijimanaZprava zprava = prijimane.get(id);
        if (typ == POCETPAKETU && poradi == 1) {
            zprava = new PrijimanaZprava();
            zprava.pocetPaketu = obsah;
            prijimane.put(id, zprava);
        } else if (zprava == null || poradi != zprava.dalsiPoradi) {
            return;
        } else {
            zprava.dalsiPoradi++;
            switch (typ) {
                case VOLANAFUNKCE -> zprava.volanaFunkce = obsah;
                case FUNKCEPROODPOVED -> zprava.funkceProOdpoved = obsah;
                case DATA -> zprava.argument.append((char) obsah);
                case ARGUMENT -> {
                    zprava.argumenty.add(zprava.argument.toString());
                    zprava.argument = new StringBuilder();
                }
                default -> { }
            }
        }

        if (poradi < zprava.pocetPaketu) {
            posli(paket(OK, '0', 0, id));
            return;
        }
        posli(paket(PRIJATA, '0', 0, id));
        String vysledek = vykonej(zprava.volanaFunkce, zprava.argumenty);
        if (vysledek != null && zprava.funkceProOdpoved != -1) {
            // id této zprávy je dosud obsazené, odpověď tak dostane jiné
            odpovez(zprava.funkceProOdpoved, vysledek);
        }
        prijimane.remove(id);
    }

    /** Vykoná volanou metodu zařízení; vrací výsledek, nebo null, nelze-li argumenty přečíst. */
    static String vykonej(int metoda, List<String> argumenty) {
        try {
            switch (metoda) {
                case 0:
                    return String.valueOf(Integer.parseInt(argumenty.get(0)) + Integer.parseInt(argumenty.get(1)));
                case 1:
                    return String.valueOf(Integer.compare(Integer.parseInt(argumenty.get(0)), Integer.parseInt(argumenty.get(1))));
                case 2:
                    return argumenty.get(0).replace(argumenty.get(1), argumenty.get(2));
                case 3: case 4: case 5: case 6:
                    System.out.println("Pohyb: " + SMERY[metoda - 3]);
                    return String.valueOf(metoda);
                default:
                    System.out.println("Neznámá metoda " + metoda + ".");
                    return null;
            }
        } catch (RuntimeException ex) {
            System.out.println("Argumenty metody " + metoda + " nelze přečíst: " + argumenty);
            return null;
        }
    }

    /** Pošle výsledek jako zprávu masterovi; každý další paket až po jeho OK. */
    private void odpovez(int funkce, String vysledek) throws IOException {
        int id = dalsiId;
        while (prijimane.containsKey(id) || odesilane.containsKey(id)) {
            id = (id + 1) % 125;
        }
        dalsiId = (id + 1) % 125;

        List<byte[]> pakety = new ArrayList<>();
        int poradi = 3;
        for (char znak : vysledek.toCharArray()) {
            pakety.add(paket(DATA, znak, poradi++, id));
        }
        pakety.add(paket(ARGUMENT, '0', poradi, id));
        pakety.add(0, paket(VOLANAFUNKCE, (char) funkce, 2, id));
        posli(paket(POCETPAKETU, (char) poradi, 1, id));
        odesilane.put(id, pakety);
    }

    private void posli(byte[] telo) throws IOException {
        System.out.println("Odeslán: " + popis(telo));
        byte[] ramec = new byte[9];
        ramec[0] = '%';
        System.arraycopy(telo, 0, ramec, 1, 6);
        ramec[7] = kontrolniSoucet(telo);
        ramec[8] = '=';
        ven.write(ramec);
        ven.flush();
    }

    /** Tělo paketu pro mastera: adresát, odesílatel, obsah, typ, pořadí, id zprávy. */
    private static byte[] paket(int typ, char obsah, int poradi, int id) {
        return new byte[] {ADRESA_MASTERA, ADRESA, (byte) obsah, (byte) typ, (byte) poradi, (byte) id};
    }

    /** Počet jedničkových bitů v těle paketu. */
    static byte kontrolniSoucet(byte[] telo) {
        int soucet = 0;
        for (byte b : telo) {
            soucet += Integer.bitCount(Byte.toUnsignedInt(b));
        }
        return (byte) soucet;
    }

    private static String popis(byte[] telo) {
        int obsah = Byte.toUnsignedInt(telo[2]), typ = Byte.toUnsignedInt(telo[3]);
        return String.format("pro %d od %d, %s, obsah %d ('%c'), pořadí %d, id %d", Byte.toUnsignedInt(telo[0]), Byte.toUnsignedInt(telo[1]),
                typ < TYPY.length ? TYPY[typ] : "typ " + typ, obsah, obsah < ' ' ? '?' : (char) obsah, Byte.toUnsignedInt(telo[4]), Byte.toUnsignedInt(telo[5]));
    }
}
