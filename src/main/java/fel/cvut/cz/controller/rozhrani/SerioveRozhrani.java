/*
 * Implements the byte line of TridaRozhrani over a serial port using the jSSC library.
 * inicializujPripojeni opens the port and applies the baud rate, data bits, stop bits and parity
 * given to the constructor. The base class's reader and sender threads then move one byte at a
 * time through nactiByteZLinky and odesliByte, and ukonciPripojeni closes the port.
 */
package fel.cvut.cz.controller.rozhrani;

import fel.cvut.cz.controller.TridaRozhrani;
import fel.cvut.cz.model.Komunikator;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * Řeší komunikaci s pomocí sériového kabelu.
 *
 *
 */
public class SerioveRozhrani extends TridaRozhrani {
	/**
	 * Sériový port.
	 */
	private SerialPort serialPort;
	/**
	 * Název portu.
	 */
	private final String port;
	/**
	 * Baud rate linky.
	 */
	private final int baudRate;
	/**
	 * Parametry přenosu.
	 */
	private final int dataBits, stopBits, parity;

	public SerioveRozhrani(Komunikator komunikator, String port, int baudRate, int dataBits, int stopBits, int parity) {
		super(komunikator);
		this.port = port;
		this.baudRate = baudRate;

		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	@Override
	public boolean inicializujPripojeni() {
		try {
			this.serialPort = new SerialPort(port);
			this.serialPort.openPort();
			this.serialPort.setParams(baudRate, dataBits, stopBits, parity);

			return true;
		} catch(SerialPortException e) {
			// port otevřený před chybou nastavení se zavře, aby jej šlo otevřít znovu
			if(this.serialPort.isOpened())
				ukonciPripojeni();
			return false;
		}
	}

	@Override
	public boolean ukonciPripojeni() {
		try {
			serialPort.closePort();

			return true;
		} catch(SerialPortException ex) {
			return false;
		}
	}

	@Override
	protected Byte nactiByteZLinky() {
		try {
			// Waits at most 100 ms for a single byte. A timeout or port error returns null, which
			// the reader loop skips, so it goes back to checking the active flag.
			byte[] byty = serialPort.readBytes(1, 100);
			return byty[0];
		} catch(SerialPortException | SerialPortTimeoutException ex) {
			return null;
		}
	}

	@Override
	protected void odesliByte(byte bKOdeslani) {
		// A write error is ignored, and the sender thread goes on with the next byte of the
		// packet.
		try {
			serialPort.writeByte(bKOdeslani);
		} catch(SerialPortException ex) {
		}
	}

	@Override
	public String vratInformaceORozhrani() {
		return "Sériové rozhraní na sériovém portu: " + port + " s baud rate: " + baudRate;
	}
}
