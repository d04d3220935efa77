/*
 * Declares a UART handler's operations: initializing, opening a resource with serial line
 * settings, receiving single bytes, sending byte arrays, and closing.
 */
package mhk.uart;

import mhk.systemresources.Resource;

public interface UartHandlerInterface
{
    public void initialize();

    public void receiveByte(byte data);

    public void sendBytes(byte[] bytes);

    public void open(Resource resource, int baudrate, int databits, int parity, int stopbits);

    public void close();
}
