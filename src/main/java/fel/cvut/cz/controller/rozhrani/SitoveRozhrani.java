/*
 * Implements the byte line of TridaRozhrani over a TCP socket to the host and port fixed in the
 * constructor. inicializujPripojeni connects and wraps the socket's output and input streams. The
 * base class's threads then read single bytes through nactiByteZLinky and write them through
 * odesliByte, and ukonciPripojeni closes the socket and both streams.
 */
package fel.cvut.cz.controller.rozhrani;

import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.Komunikator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Zprostredkuje komunikaci prostřednictvím TCP socket.
 *
 */
public class SitoveRozhrani extends TridaRozhrani {

	/**
	 * Adresa a port spojení.
	 */
	private final InetAddress adresa;
	private final int port;

	/**
	 * socket připojení
	 */
	private Socket pripojeni;
	private PrintStream naServer;
	private DataInputStream zeServeru;
	public SitoveRozhrani(Komunikator komunikator, String adresa, int port) throws UnknownHostException {
		super(komunikator);

		// The host name is resolved here, so an unknown host makes the constructor throw
		// UnknownHostException before any connection is tried.
		this.adresa = InetAddress.getByName(adresa);
		this.port = port;
	}

	@Override
	public String vratInformaceORozhrani() {
		return "Síťové rozhraní na adrese: " + adresa.getCanonicalHostName() + ":" + port;
	}

	@Override
	protected boolean inicializujPripojeni() {
		try {
			pripojeni = new Socket(adresa, port);

			naServer = new PrintStream(pripojeni.getOutputStream());
			zeServeru = new DataInputStream(pripojeni.getInputStream());

			return true;
		} catch(IOException ex) {
			return false;
		}
	}

	@Override
	protected boolean ukonciPripojeni() {
		try {
			pripojeni.close();
			naServer.close();
			zeServeru.close();

			return true;
		} catch(IOException ex) {
			return false;
		}
	}

	@Override
	protected void odesliByte(byte bKOdeslani) {
		// PrintStream keeps I/O errors internally, so a failed write throws nothing here.
		naServer.write(bKOdeslani);
	}

	@Override
	protected Byte nactiByteZLinky() {
		try {
			// Blocks until a byte arrives and returns 0 to 255, or -1 at end of stream. The cast
			// gives the signed byte, so 200 becomes -56.
			int b = zeServeru.read();

			if(b != -1)
				return (byte) b;
			// konec proudu: zařízení spojení ukončilo, vlákna rozhraní skončí
			jeAktivni = false;
		} catch(IOException ex) {
			// An I/O error returns null and leaves the active flag set, so the reader loop tries
			// to read again.
			System.out.println(ex);
		}

		return null;
	}
}
