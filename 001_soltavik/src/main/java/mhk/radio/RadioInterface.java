package mhk.radio;

import java.net.InetAddress;

import mhk.uart.UartHandlerInterface;

/**
 * A CAT-controlled radio: opened on a serial port (or an address), tuned and keyed through these
 * calls, reporting its state to the registered view.
 */
public interface RadioInterface extends UartHandlerInterface {

    /**
     * The view receives the frequency, signal, mode and PTT updates.
     */
    public void registerRadioViewInterface(RadioViewInterface rvi);

    /**
     * @param frequency in MHz
     */
    public void setFrequency(double frequency);

    public void setMode(RadioMode mode);

    public void setPTT(boolean pushed);

    /**
     * Opens a radio reached over the network instead of a serial port.
     */
    public void open(InetAddress address, int portNumber);
}
