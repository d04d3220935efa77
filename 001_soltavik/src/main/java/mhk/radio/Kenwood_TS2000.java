/*
 * Drives a Kenwood TS-2000 over a serial line with text CAT commands, each ending in ';'. The
 * setters and the background worker only write commands through sendBytes. Replies arrive byte by
 * byte in receiveByte, which UartIO calls once initialize has registered this object. receiveByte
 * parses them into frequency, S-meter, mode and PTT updates for the registered RadioViewInterface.
 * The worker, started by open, asks for frequency, S-meter and mode every 500 ms until close
 * clears running. A view must be registered before replies arrive, since receiveByte calls it
 * directly.
 */
package mhk.radio;

import java.net.InetAddress;

import mhk.systemresources.Resource;
import mhk.uart.UartHandlerInterface;
import mhk.uart.UartIO;

/**
 * Implementation of a Kenwood TS2000 radio using its serial CAT commands.
 */
@SuppressWarnings("SleepWhileInLoop")
public class Kenwood_TS2000 implements UartHandlerInterface, RadioInterface {

    // Class data
    private volatile boolean running;
    private final UartIO uio;
    private Thread worker;
    /**
     * Holds the characters of the reply being received, without its ';'. inBufferPos is both the
     * next write index and the reply length checked when ';' arrives.
     */
    private char[] inBuffer;
    private int inBufferPos;
    private RadioViewInterface rvi;
    private static final int UART_DELAY = 50;

    // save the actual 'real' frequency
    private double frequency = 0;

    public Kenwood_TS2000() {
        uio = new UartIO();
        inBuffer = new char[30];
        inBufferPos = 0;
    }

    @Override
    public void registerRadioViewInterface(RadioViewInterface rvi) {
        this.rvi = rvi;
    }

    @Override
    public void setFrequency(double frequency) {
        // The frequency is given in MHz and sent in Hz as 11 zero-padded digits: 145.8 becomes
        // 145800000 and the command FA00145800000;. The FA; query that follows makes the radio
        // report the frequency it took, which receiveByte passes to the view.
        String command = "FA" + String.format("%011d", Math.round(frequency * 1e6)) + ";";
        sendBytes(command.getBytes());
        command = "FA;";
        sendBytes(command.getBytes());
    }

    public void getFrequency() {
        String command = "FA;";
        sendBytes(command.getBytes());
    }

    @Override
    public void setMode(RadioMode mode) {
        String command = "MD";
        switch (mode) {
            case LSB:
                command += '1';
                break;
            case USB:
                command += '2';
                break;
            case CW:
                command += '3';
                break;
            case FM:
                command += '4';
                break;
            case AM:
                command += '5';
                break;
            case FSK:
                command += '6';
                break;
            case CR_R:
                command += '7';
                break;
            case FSK_R:
                command += '9';
                break;
            // Modes with no TS-2000 code fall through to 'a'. The check below drops the resulting
            // "MDa", so nothing is sent for them.
            default:
                command += 'a';
        }
        if (!command.equals("MDa")) {
            command += ';';
            sendBytes(command.getBytes());

            // Reads the mode back, so the view is updated from the radio's answer rather than from
            // the request.
            getMode();
        }
    }

    @Override
    public void setPTT(boolean pushed) {
        // PTT is keyed both on the DTR line and by the TX0;/RX; command. The view's PTT state
        // changes only when the radio answers TX or RX.
        uio.setDTR(pushed);
        String command = "";
        if (pushed) {
            command = "TX0;";
            sendBytes(command.getBytes());
        } else {
            command = "RX;";
            sendBytes(command.getBytes());
        }
    }

    @Override
    public void initialize() {
        running = true;
        // receiveByte is only called, and replies only parsed, after this registration.
        uio.registerUartPacketConverter(this);
    }

    private void createWorker() {
        worker = new Thread() {
            @Override
            public void run() {
                // running is volatile, so the false written by close is seen here. The interrupt
                // from close also cuts the 500 ms sleep short.
                while (running) {
                    getFrequency();
                    getSignalStrength();
                    getMode();
                    try {
                        sleep(500);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        };
        worker.start();
    }

    private void getPTT() {
        byte[] command = new byte[]{0, 0, 0, 0, (byte) 0xF7};
        uio.write(command);
    }

    private void getMode() {
        String command = "MD;";
        sendBytes(command.getBytes());
        // MD command answer: MD<mode>;
        // <mode>: 1=LSB, 2=USB, 3=CW, 4=FM, 5=AM, 6=FSK, 7=CWR, 9=FSKR
    }

    private void getSignalStrength() {
        String command = "SM0;";
        sendBytes(command.getBytes());
        // SM: Read the present level of the S-meter
        // format: SM0nnnn;
    }

    @Override
    public void receiveByte(byte b) {
        char c = (char) b;
        if (c == ';') {
            // Replies starting with '?', 'E' or 'O' are only printed to the console.
            if (inBuffer[0] == '?' || inBuffer[0] == 'E' || inBuffer[0] == 'O') {
                System.out.println("Error: " + inBuffer[0]);
            }
            if (inBuffer[0] == 'T' && inBuffer[1] == 'X') {
                System.out.println("TX answer.");
                rvi.updateRadioPTT(true);
            }
            if (inBuffer[0] == 'R' && inBuffer[1] == 'X') {
                System.out.println("RX answer.");
                rvi.updateRadioPTT(false);
            }
            // "FA" plus 11 digits gives length 13. For example, FA00145800000 yields 145800000,
            // which is stored and forwarded as 145.8 MHz.
            if (inBuffer[0] == 'F' && inBuffer[1] == 'A' && inBufferPos == 13) {
                String s = "";
                for (int i = 2; i < 13; i++) {
                    s += inBuffer[i];
                }
                int freq = Integer.valueOf(s);
                frequency = freq / 1000000.0;
                rvi.updateRadioFrequency(frequency);
            }
            // The reply SM0nnnn has 7 characters, and positions 3 to 6 are the meter digits:
            // SM00015 gives 15.
            if (inBuffer[0] == 'S' && inBuffer[1] == 'M' && inBufferPos == 7) {
                String s = "";
                for (int i = 3; i < 7; i++) {
                    s += inBuffer[i];
                }
                int smeter = Integer.valueOf(s);
                // send the value "smeter" to the RadioView
                rvi.updateRadioSignalStrength(smeter);
            }
            // The three-character MDn reply maps its digit back to a mode, as in setMode. A digit
            // with no case, such as '8', leaves mode null and the view is not updated.
            if (inBuffer[0] == 'M' && inBuffer[1] == 'D' && inBufferPos == 3) {
                RadioMode mode = null;
                switch (inBuffer[2]) {
                    case '1':
                        mode = RadioMode.LSB;
                        break;
                    case '2':
                        mode = RadioMode.USB;
                        break;
                    case '3':
                        mode = RadioMode.CW;
                        break;
                    case '4':
                        mode = RadioMode.FM;
                        break;
                    case '5':
                        mode = RadioMode.AM;
                        break;
                    case '6':
                        mode = RadioMode.FSK;
                        break;
                    case '7':
                        mode = RadioMode.CR_R;
                        break;
                    case '9':
                        mode = RadioMode.FSK_R;
                        break;
                }
                if (mode != null) {
                    // send the 'mode' value to the RadioView
                    rvi.updateRadioMode(mode);
                }
            }
            // Reset after every ';', parsed or not, so the next reply starts at index 0.
            inBufferPos = 0;

        } else {
            // inBufferPos counts bytes since the last ';'. The length checks above depend on this
            // count; bytes past the buffer's end are dropped.
            if (inBufferPos < inBuffer.length) {
                inBuffer[inBufferPos++] = c;
            }
        }
    }

    @Override
    public void sendBytes(byte[] data) {
        // Locking on uio keeps writes from the worker and from other callers from interleaving
        // with each other or with open and close.
        synchronized (uio) {
            uio.write(data);
        }
    }

    @Override
    public void open(Resource port, int baudrate, int databits, int parity, int stopBits) {
        running = true;
        synchronized (uio) {
            uio.open(port, baudrate, databits, parity, stopBits);
            uio.setFlowControl(1);
        }
        // The worker starts only after the port is open, so its first queries reach the radio.
        createWorker();
    }

    @Override
    public void open(InetAddress address, int portNumber) {
        running = true;
        createWorker();
        // The worker is stopped and released again before this throws.
        close();
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() {
        running = false;
        // Drops any partly received reply so it cannot merge with bytes read after a reopen.
        inBufferPos = 0;
        if (worker != null) {
            try {
                // The interrupt ends the worker's sleep, and join waits until its loop has exited
                // before the port is closed, so no poll writes to a closed port.
                worker.interrupt();
                worker.join();
            } catch (InterruptedException ex) {
            }
        }
        synchronized (uio) {
            uio.close();
        }
    }

   
}
