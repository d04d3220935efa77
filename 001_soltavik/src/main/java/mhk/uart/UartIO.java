/*
 * Opens a serial port through gnu.io and, while it is open, runs a reader thread that passes each
 * received byte, in order, to the handler set by registerUartPacketConverter. write, setDTR,
 * setRTS and setFlowControl act on that same port and do nothing while it is closed. Register the
 * handler before open, since the reader calls it as soon as bytes arrive. close stops the reader
 * before it closes the port.
 */
package mhk.uart;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import mhk.systemresources.ComPortResource;
import mhk.systemresources.Resource;

/**
 * A serial port over gnu.io. While open, a reader thread hands every received byte to the
 * registered handler's receiveByte.
 */
public class UartIO {

    private UartHandlerInterface handler;
    private SerialPort serialPort;
    private OutputStream out;
    private Thread reader;
    /**
     * Volatile so that the reader thread sees close clearing it.
     */
    private volatile boolean running;

    public void registerUartPacketConverter(UartHandlerInterface handler) {
        this.handler = handler;
    }

    /**
     * Opens the port; databits, parity and stopbits take gnu.io's SerialPort constants (for
     * example SerialPort.DATABITS_8, SerialPort.PARITY_NONE, SerialPort.STOPBITS_1).
     */
    public void open(Resource port, int baudrate, int databits, int parity, int stopbits) {
        try {
            CommPortIdentifier id = ((ComPortResource) port).getResource();
            // Waits up to 2000 ms if another application owns the port; a failure here or below is
            // only logged.
            serialPort = (SerialPort) id.open(UartIO.class.getName(), 2000);
            // gnu.io takes stop bits before parity, the reverse of this method's parameter order.
            serialPort.setSerialPortParams(baudrate, databits, stopbits, parity);
            // Makes each read return within 100 ms even when no data arrives, so the loop rechecks
            // running.
            serialPort.enableReceiveTimeout(100);
            out = serialPort.getOutputStream();
            final InputStream in = serialPort.getInputStream();
            running = true;
            reader = new Thread() {
                @Override
                public void run() {
                    byte[] buffer = new byte[256];
                    while (running) {
                        try {
                            int count = in.read(buffer);
                            // A count of zero or -1 passes no bytes on.
                            for (int i = 0; i < count; i++) {
                                handler.receiveByte(buffer[i]);
                            }
                        } catch (IOException ex) {
                            // a timed-out read; go on while the port is open
                        }
                    }
                }
            };
            reader.start();
        } catch (Exception ex) {
            Logger.getLogger(UartIO.class.getName()).log(Level.SEVERE, "Cannot open " + port, ex);
        }
    }

    public void write(byte[] data) {
        try {
            if (out != null) {
                out.write(data);
                out.flush();
            }
        } catch (IOException ex) {
            Logger.getLogger(UartIO.class.getName()).log(Level.WARNING, null, ex);
        }
    }

    public void setDTR(boolean state) {
        if (serialPort != null) {
            serialPort.setDTR(state);
        }
    }

    public void setRTS(boolean state) {
        if (serialPort != null) {
            serialPort.setRTS(state);
        }
    }

    /**
     * @param mode a gnu.io SerialPort.FLOWCONTROL_* mask
     */
    public void setFlowControl(int mode) {
        try {
            if (serialPort != null) {
                serialPort.setFlowControlMode(mode);
            }
        } catch (Exception ex) {
            Logger.getLogger(UartIO.class.getName()).log(Level.WARNING, null, ex);
        }
    }

    public void close() {
        // The reader sees this within about one 100 ms read timeout; the join waits up to a second
        // for it.
        running = false;
        if (reader != null) {
            try {
                reader.join(1000);
            } catch (InterruptedException ex) {
            }
            reader = null;
        }
        if (serialPort != null) {
            // Closed only after waiting for the reader, so the reader is not normally mid-read on
            // a closed port.
            serialPort.close();
            serialPort = null;
            out = null;
        }
    }
}
