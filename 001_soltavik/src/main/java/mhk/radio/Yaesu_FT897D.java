/*
 * Drives a Yaesu FT-897D over a serial line with 5-byte binary CAT commands whose last byte is the
 * opcode. Each exchange writes a command while holding the uio lock, then waits on inBuffer, which
 * receiveByte fills and notifies as bytes arrive. Query methods read the reply out of inBuffer.
 * The worker started by open holds uio for a whole poll cycle of S-meter, mode with frequency, and
 * PTT, and pushes the results to the registered RadioViewInterface. It then pauses 350 ms outside
 * the lock so setter calls from other threads can get in. close stops the worker before closing
 * the port and emptying the buffer.
 */
package mhk.radio;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import mhk.systemresources.Resource;
import mhk.uart.UartHandlerInterface;
import mhk.uart.UartIO;

/**
 * Implementation of a Yaesu FT897D radio. It does not implement the full set of
 * CAT commands, see CAT manual for details.
 */
@SuppressWarnings("SleepWhileInLoop")
public class Yaesu_FT897D implements UartHandlerInterface, RadioInterface {

    // Class data
    private volatile boolean running;
    private final UartIO uio;
    private Thread worker;
    /**
     * Serves both as the reply store and as the monitor for waiting on replies. Readers clear it
     * before waiting, and receiveByte appends to it and notifies.
     */
    private final ByteBuffer inBuffer;
    private RadioViewInterface rvi;
    private static final int UART_DELAY = 50;

    // save the actual 'real' frequency
    private double frequency = 0;

    public Yaesu_FT897D() {
        uio = new UartIO();
        inBuffer = ByteBuffer.allocate(50);
    }

    @Override
    public void registerRadioViewInterface(RadioViewInterface rvi) {
        this.rvi = rvi;
    }

    @Override
    public void setFrequency(double frequency) {
        synchronized (uio) {
            try {
                // Each command is preceded by this pause, spacing it from the previous exchange on
                // the line.
                Thread.sleep(UART_DELAY);
            } catch (InterruptedException ex) {
            }

            // Converts MHz to units of 10 Hz, packed as 8 BCD digits, two per byte with the high
            // digit first. 145.8 MHz becomes 14580000, giving bytes 0x14 0x58 0x00 0x00 followed
            // by opcode 0x01.
            long freq = Math.round(frequency * 100000);
            byte[] command = new byte[]{0, 0, 0, 0, 1};
            command[0] |= (byte) (((freq / 10000000L) & 0x0F) << 4);
            freq %= 10000000L;
            command[0] |= (byte) ((freq / 1000000L) & 0x0F);
            freq %= 1000000L;
            command[1] |= (byte) (((freq / 100000L) & 0x0F) << 4);
            freq %= 100000L;
            command[1] |= (byte) ((freq / 10000L) & 0x0F);
            freq %= 10000L;

            command[2] |= (byte) (((freq / 1000L) & 0x0F) << 4);
            freq %= 1000L;
            command[2] |= (byte) ((freq / 100L) & 0x0F);
            freq %= 100L;

            command[3] |= (byte) (((freq / 10L) & 0x0F) << 4);
            freq %= 10L;
            command[3] |= (byte) ((freq / 1L) & 0x0F);

            uio.write(command);
            synchronized (inBuffer) {
                try {
                    // Waits up to 100 ms for any reply byte. The reply is not examined, and the
                    // wait only paces the next command.
                    inBuffer.wait(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    @Override
    public void setMode(RadioMode mode) {
        if (mode != null) {
            synchronized (uio) {
                try {
                    Thread.sleep(UART_DELAY);
                } catch (InterruptedException ex) {
                }

                // Opcode 0x07 takes the mode code in the first byte. Modes without a case fall
                // back to USB (0x01).
                byte[] command = new byte[]{0, 0, 0, 0, 0x07};
                switch (mode) {
                    case LSB:
                        command[0] = 0x00;
                        break;
                    case USB:
                        command[0] = 0x01;
                        break;
                    case CW:
                        command[0] = 0x02;
                        break;
                    case CWR:
                        command[0] = 0x03;
                        break;
                    case AM:
                        command[0] = 0x04;
                        break;
                    case FM:
                        command[0] = 0x08;
                        break;
                    case DIG:
                        command[0] = 0x0A;
                        break;
                    case PKT:
                        command[0] = 0x0C;
                        break;
                    case FMN:
                        // -120 is the byte 0x88, the same code that getMode decodes as FMN.
                        command[0] = -120;
                        break;
                    default:
                        command[0] = 0x01;
                }
                uio.write(command);
                synchronized (inBuffer) {
                    try {
                        inBuffer.wait(100);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

    @Override
    public void setPTT(boolean pushed) {
        synchronized (uio) {
            // Transmit is keyed both on the RTS line and by opcode 0x08 (on) or 0x88 (off).
            uio.setRTS(pushed);
            try {
                Thread.sleep(UART_DELAY);
            } catch (InterruptedException ex) {
            }

            byte[] command = new byte[]{0, 0, 0, 0, 0};
            command[4] = (byte) ((pushed) ? 0x08 : 0x88);
            uio.write(command);
            synchronized (inBuffer) {
                try {
                    inBuffer.wait(100);
                } catch (InterruptedException ex) {
                }
            }

        }
        try {
            // The caller returns only after a further 150 ms. This pause is outside the uio lock,
            // so the worker may poll in the meantime.
            Thread.sleep(UART_DELAY + 100);
        } catch (InterruptedException ex) {
        }
    }

    @Override
    public void initialize() {
        running = true;
        // receiveByte is only called, and replies only collected, after this registration.
        uio.registerUartPacketConverter(this);
    }

    private void createWorker() {
        worker = new Thread() {
            @Override
            public void run() {
                while (running) {
                    // The lock is held across all three queries. getPTT, getMode and
                    // getSignalStrength write without locking themselves, so they must only run
                    // with uio held.
                    synchronized (uio) {
                        try {
                            sleep(UART_DELAY);
                        } catch (InterruptedException ex) {
                        }
                        rvi.updateRadioSignalStrength(getSignalStrength());
                        try {
                            sleep(UART_DELAY);
                        } catch (InterruptedException ex) {
                        }
                        rvi.updateRadioMode(getMode());
                        // getMode has just updated frequency from the same reply. If that reply
                        // did not arrive, the previous value is sent again.
                        rvi.updateRadioFrequency(frequency);
                        try {
                            sleep(UART_DELAY);
                        } catch (InterruptedException ex) {
                        }
                        rvi.updateRadioPTT(getPTT());
                    }
                    try {
                        // This pause is outside the lock, giving setFrequency, setMode and setPTT
                        // a window to run.
                        sleep(350);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        };
        worker.start();
    }

    private boolean getPTT() {
        // Opcode 0xF7 returns one status byte.
        byte[] command = new byte[]{0, 0, 0, 0, (byte) 0xF7};
        uio.write(command);
        synchronized (inBuffer) {
            inBuffer.clear();
            try {
                inBuffer.wait(100);
            } catch (InterruptedException ex) {
            }
            // With no reply within 100 ms, the radio is reported as not transmitting.
            if (inBuffer.position() == 0) {
                return false;
            }
            inBuffer.flip();
            // Bit 7 clear means transmitting: 0x05 gives true and 0x85 gives false.
            return (inBuffer.get() & 0x80) == 0;
        }
    }

    private RadioMode getMode() {
        // Opcode 0x03 returns four BCD frequency bytes followed by one mode byte.
        byte[] command = new byte[]{0, 0, 0, 0, 0x03};
        uio.write(command);
        synchronized (inBuffer) {
            inBuffer.clear();
            // Waits up to five times 50 ms, leaving early once all 5 bytes are in.
            for (int cntr = 0; cntr < 5; cntr++) {
                if (inBuffer.position() < 5) {
                    try {
                        inBuffer.wait(UART_DELAY);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    break;
                }
            }
            if (inBuffer.position() < 5) {
                // An incomplete reply yields USB and leaves frequency unchanged.
                return RadioMode.USB;
            }
            inBuffer.flip();
            // array() reads from index 0, where clear() made the reply start.
            byte[] inData = inBuffer.array();
            double freq = 0;
            // This is the inverse of setFrequency's packing: bytes 0x14 0x58 0x00 0x00 give 100 +
            // 40 + 5 + 0.8 = 145.8 MHz.
            freq += (((inData[0] & 0xF0) >> 4) & 0x0F) * 100;
            freq += (inData[0] & 0x0F) * 10;
            freq += (((inData[1] & 0xF0) >> 4) & 0x0F) * 1;
            freq += (inData[1] & 0x0F) / 10d;
            freq += (((inData[2] & 0xF0) >> 4) & 0x0F) / 100d;
            freq += (inData[2] & 0x0F) / 1000d;
            freq += (((inData[3] & 0xF0) >> 4) & 0x0F) / 10000d;
            freq += (inData[3] & 0x0F) / 100000d;
            frequency = freq;
            switch (inData[4] & 0xFF) {
                case 0x00:
                    return RadioMode.LSB;
                case 0x01:
                    return RadioMode.USB;
                case 0x02:
                    return RadioMode.CW;
                case 0x03:
                    return RadioMode.CWR;
                case 0x04:
                    return RadioMode.AM;
                case 0x08:
                    return RadioMode.FM;
                case 0x0A:
                    return RadioMode.DIG;
                case 0x0C:
                    return RadioMode.PKT;
                case 0x88:
                    return RadioMode.FMN;
                default:
                    return RadioMode.USB;
            }
        }
    }

    private int getSignalStrength() {
        // Opcode 0xE7 returns one byte whose low nibble, 0 to 15, is reported as signal strength.
        byte[] command = new byte[]{0, 0, 0, 0, (byte) 0xE7};
        uio.write(command);
        synchronized (inBuffer) {
            inBuffer.clear();
            try {
                inBuffer.wait(100);
            } catch (InterruptedException ex) {
            }
            // With no reply within 100 ms, the strength is reported as 0.
            if (inBuffer.position() == 0) {
                return 0;
            }
            inBuffer.flip();
            return inBuffer.get() & 0x0F;
        }
    }

    @Override
    public void receiveByte(byte b) {
        synchronized (inBuffer) {
            // Bytes beyond the 50-byte capacity are dropped. notifyAll still runs, so a waiting
            // reader wakes either way.
            if (inBuffer.hasRemaining()) {
                inBuffer.put(b);
            }
            inBuffer.notifyAll();
        }
    }

    @Override
    public void sendBytes(byte[] data) {
        synchronized (uio) {
            uio.write(data);
        }
    }

    @Override
    public void open(Resource port, int baudrate, int databits, int parity, int stopBits) {
        running = true;
        synchronized (uio) {
            uio.open(port, baudrate, databits, parity, stopBits);
        }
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
        if (worker != null) {
            try {
                worker.interrupt();
                worker.join();
            } catch (InterruptedException ex) {
            }
        }
        synchronized (uio) {
            uio.close();
        }
        synchronized (inBuffer) {
            // Clearing the buffer keeps stale reply bytes from being read after a reopen.
            inBuffer.clear();
        }
    }
}
