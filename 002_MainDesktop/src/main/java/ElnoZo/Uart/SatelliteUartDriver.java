/*
 * Wraps a UartIO and registers itself with it on construction. Received bytes come back through
 * receiveByte and go on to the decoder as values 0..255, while write and sendBytes pass outgoing
 * bytes to UartIO.
 */
package ElnoZo.Uart;

import ElnoZo.SatellitePacketDecoderInterface;

import mhk.systemresources.Resource;
import mhk.uart.UartHandlerInterface;
import mhk.uart.UartIO;

/**
 * Satellite specific serial driver: sends coded frames to the TNC and hands every received byte
 * to the registered decoder.
 */
public class SatelliteUartDriver implements UartHandlerInterface {

    private final UartIO uio = new UartIO();
    private SatellitePacketDecoderInterface decoder;

    public SatelliteUartDriver() {
        initialize();
    }

    public void registerSatellitePacketDecoder(SatellitePacketDecoderInterface decoder) {
        this.decoder = decoder;
    }

    @Override
    public void initialize() {
        uio.registerUartPacketConverter(this);
    }

    @Override
    public void receiveByte(byte data) {
        // The & 0xFF mask undoes sign extension, so (byte) 0xF0, which is -16, reaches the decoder
        // as 240. A decoder must be registered before any byte arrives.
        decoder.addUartByte(data & 0xFF);
    }

    @Override
    public void sendBytes(byte[] bytes) {
        uio.write(bytes);
    }

    /**
     * @param data bytes as unsigned values 0-255
     */
    public void write(int[] data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low 8 bits: 255 is sent as 0xFF, and 256 would be sent as 0.
            bytes[i] = (byte) data[i];
        }
        sendBytes(bytes);
    }

    @Override
    public void open(Resource port, int baudrate, int databits, int parity, int stopbits) {
        uio.open(port, baudrate, databits, parity, stopbits);
    }

    @Override
    public void close() {
        uio.close();
    }
}
