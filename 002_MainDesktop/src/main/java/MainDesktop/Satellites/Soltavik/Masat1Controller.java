/*
 * Connects the Masat-1 packet codec to a serial, Ethernet or audio link and to the packet
 * displays. initialize must run first: it builds the codec, modulators and drivers and registers
 * the controller with both drivers. Each open method records the link in elnoZo, sets isRunning
 * and starts a transmit thread, plus a receive thread for serial and audio; the close methods
 * clear the shared flag, interrupt the threads and join them. Incoming bytes and sample buffers
 * queue in monitor-guarded lists, are decoded on the worker threads and go through
 * processReceivedPacket to every display and the packet logger. addTxPacket queues packets that
 * the transmit thread encodes and sends.
 */
package MainDesktop.Satellites.Soltavik;

import Application.LoadableComponentInterface;

import MainDesktop.Satellites.AudioObserverInterface;
import MainDesktop.Satellites.FlowRoleEnum;
import MainDesktop.Satellites.ModulationTypeEnum;
import MainDesktop.Satellites.SatelliteControllerInterface;
import MainDesktop.Satellites.SatelliteDecoderInterface;
import MainDesktop.Satellites.ElnoZoEnum;
import MainDesktop.Satellites.SatellitePacketDisplayInterface;
import MainDesktop.Satellites.TM.Soltavik_TMDataContainer;

import ElnoZo.Audio.SatelliteAudioDriver;
import ElnoZo.SatellitePacketDecoderInterface;
import ElnoZo.Uart.SatelliteUartDriver;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import soltavik.Masat1Codec;
import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

import mhk.audio.modem.AFSKDemodulator;
import mhk.audio.modem.AFSKModulator;
import mhk.audio.modem.GFSKModulator;
import mhk.logging.PacketLogger;
import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.Resource;

public class Masat1Controller implements LoadableComponentInterface, SatellitePacketDecoderInterface, SatelliteDecoderInterface, SatelliteControllerInterface {

    /**
     * Static, so every controller shares one telemetry container; initialize hands it back in its
     * component list.
     */
    public static final Soltavik_TMDataContainer TMDataContainer = new Soltavik_TMDataContainer();
    private int txCounter = 0;
    /**
     * Milliseconds the transmit thread sleeps after each serial write, which spaces consecutive
     * packets at least that far apart.
     */
    private static final int OBC_DELAY = 500;
    /**
     * Decimation factor: the demodulator is built for the input sample rate divided by DIV, and
     * firePutAudioSamples feeds it only every DIV-th sample, so 48000 samples per second reach it
     * as 24000.
     */
    private static final int DIV = 2;
    /**
     * Baud rate and the two tone values passed to every AFSKDemodulator created here; the tone
     * values are also what getLowFrequency and getHighFrequency report.
     */
    private static final int DEFAULT_BAUD_RATE = 625;
    private static final int DEFAULT_F0 = 575;
    private static final int DEFAULT_F1 = 1825;
    /**
     * Volatile because the close methods write it on the caller's thread while the worker loops
     * read it; one flag serves all workers, so any close method or shutdown makes every loop exit
     * at its next check.
     */
    private volatile boolean isRunning;
    /**
     * Framing bytes placed around each coded packet before audio modulation; set in initialize.
     */
    private byte[] SI4432_preamble;
    private byte[] SI4432_syncWord;
    private byte[] SI4432_leadOut;
    private Thread uartRxThread;
    private Thread audioRxThread;
    private AFSKModulator afskModulator;
    private AFSKDemodulator afskDemodulator;
    private GFSKModulator gfskModulator;
    private Thread txThread;
    private Masat1Codec codec;
    private SatelliteUartDriver uartDriver;
    private SatelliteAudioDriver audioDriver;
    private ElnoZoEnum elnoZo;
    private LinkedList<SatellitePacketDisplayInterface> displayInterfaces = new LinkedList<SatellitePacketDisplayInterface>();
    /**
     * Queue from addUartByte to the UART receive thread; producers and the consumer use its
     * monitor for both locking and wait/notify.
     */
    private final ArrayList<Integer> uartRxList = new ArrayList<Integer>();
    /**
     * Same hand-off for audio sample buffers, one array per addAudioSamples call.
     */
    private final ArrayList<float[]> audioRxList = new ArrayList<float[]>();
    /**
     * Outgoing packets, filled by addTxPacket and drained in order by the transmit thread; the
     * close methods clear it.
     */
    private final ArrayList<Soltavik_GeneralTCTMPacket> txList = new ArrayList<Soltavik_GeneralTCTMPacket>();
    private ModulationTypeEnum ModulationType;
    private List<AudioObserverInterface> audioObservers = new LinkedList<AudioObserverInterface>();
    private FlowRoleEnum role;
    /**
     * Passed to PacketLogger with each packet; true only between openAudio and closeAudio.
     */
    private boolean fromAudioSource;

    @Override
    public String getLoadingComponentsName() {
        return "Masat-1 Controller";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        role = FlowRoleEnum.LOCAL_CONTROLLER;
        List<LoadableComponentInterface> list = new ArrayList<LoadableComponentInterface>();
        //Preamble
        SI4432_preamble = new byte[]{(byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) 0x55};
        //Syncword
        SI4432_syncWord = new byte[]{(byte) 0xE2, (byte) 0x40};
        //Lead-out
        SI4432_leadOut = new byte[]{0x00, 0x00};
        afskModulator = new AFSKModulator();
        gfskModulator = new GFSKModulator();
        codec = new Masat1Codec();
        audioDriver = new SatelliteAudioDriver();
        // Registers this controller with each driver as its packet decoder.
        audioDriver.registerSatellitePacketDecoder(this);
        uartDriver = new SatelliteUartDriver();
        uartDriver.registerSatellitePacketDecoder(this);
        list.add(TMDataContainer);
        fromAudioSource = false;

        return list;
    }

    @Override
    public void shutdown() {
        // Closes all three links whatever was opened; each close checks its threads for null, so
        // threads that never started are passed over.
        isRunning = false;
        closeSerial();
        closeEthernet();
        closeAudio();
    }

    @Override
    public void registerSatellitePacketViewInterface(SatellitePacketDisplayInterface display) {
        // Displays are called in registration order for each packet.
        displayInterfaces.addLast(display);
    }

    @Override
    public void openSerial(FlowRoleEnum role, final Resource port, final int baudrate, final int databits, final int parity, final int stopBits) {
        this.role = role;
        elnoZo = ElnoZoEnum.SERIAL_PORT;
        // uartDriver is created in initialize, so openSerial needs the controller initialized.
        uartDriver.open(port, baudrate, databits, parity, stopBits);
        // The flag must be set before the threads start, or their loops end at once.
        isRunning = true;
        createTxThread();
        createUARTRxThread();
    }

    @Override
    public void closeSerial() {
        // Clearing the flag before interrupting makes a thread woken from wait or sleep leave its
        // loop; each join waits at most 1000 ms.
        isRunning = false;
        if (txThread != null) {
            txThread.interrupt();
            try {
                txThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }
        if (uartRxThread != null) {
            uartRxThread.interrupt();
            try {
                uartRxThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }
        if (uartDriver != null) {
            uartDriver.close();
        }
        // Queued packets not yet sent are dropped.
        txList.clear();
    }

    @Override
    public void openEthernet(FlowRoleEnum role) {
        this.role = role;
        elnoZo = ElnoZoEnum.ETHERNET;
        // Only a transmit thread is started here; nothing is received over Ethernet, as
        // addEthernetPacket throws.
        isRunning = true;
        createTxThread();
    }

    @Override
    public void closeEthernet() {
        isRunning = false;
        if (txThread != null) {
            txThread.interrupt();
            try {
                txThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }
        txList.clear();
    }

    @Override
    public void openAudio(FlowRoleEnum role, AudioInputResource aci, AudioOutputResource aco, float inputSampleRate, float outputSampleRate, ModulationTypeEnum ModulationType) {
        this.role = role;
        this.ModulationType = ModulationType;
        elnoZo = ElnoZoEnum.AUDIO;
        audioDriver.open(aci, aco, inputSampleRate, outputSampleRate);
        // The demodulator is built only when the driver reports an input format, at half its
        // sample rate to match the DIV decimation, while observers are told the full rate.
        if (audioDriver.getInputAudioFormat() != null) {
            AudioFormat inputAF = new AudioFormat(audioDriver.getInputAudioFormat().getEncoding(), audioDriver.getInputAudioFormat().getSampleRate() / DIV, audioDriver.getInputAudioFormat().getSampleSizeInBits(), audioDriver.getInputAudioFormat().getChannels(), audioDriver.getInputAudioFormat().getFrameSize(), audioDriver.getInputAudioFormat().getFrameRate(), audioDriver.getInputAudioFormat().isBigEndian());
            afskDemodulator = new AFSKDemodulator(inputAF, DEFAULT_BAUD_RATE, DEFAULT_F0, DEFAULT_F1, 64);
            fireSetSampleRate(audioDriver.getInputAudioFormat());
        }
        fromAudioSource = true;
        isRunning = true;
        createTxThread();
        createAudioRxThread();
    }

    @Override
    public void closeAudio() {
        isRunning = false;
        if (txThread != null) {
            txThread.interrupt();
            try {
                txThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }
        if (audioRxThread != null) {
            audioRxThread.interrupt();
            try {
                audioRxThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }
        audioDriver.close();
        fromAudioSource = false;
    }

    @Override
    public void addTxPacket(Soltavik_GeneralTCTMPacket packet) {
        // The switch has only a default branch, so the role never changes what is queued.
        switch (role) {
            default:
                // instanceof is false for null, so a null packet is never queued.
                if (packet instanceof Soltavik_GeneralTCTMPacket) {
                    synchronized (txList) {
                        txList.add(packet);
                        // Wakes the transmit thread if it is waiting on txList.
                        txList.notifyAll();
                    }
                }
                break;
        }
    }

    private void createAudioRxThread() {
        audioRxThread = new Thread() {
            @Override
            public void run() {
                // Takes one buffer per pass under the lock and processes it after releasing the
                // lock, so addAudioSamples is not blocked during demodulation; an empty queue
                // waits until notified or interrupted, then the loop rechecks isRunning.
                while (isRunning) {
                    float[] samples = null;
                    synchronized (audioRxList) {
                        if (audioRxList.size() > 0) {
                            samples = audioRxList.remove(0);
                        } else {
                            try {
                                audioRxList.wait();
                            } catch (InterruptedException ex) {
                            }
                        }
                    }
                    if (samples != null) {
                        firePutAudioSamples(samples);
                    }
                }
            }
        };
        audioRxThread.start();
    }

    private void createUARTRxThread() {
        uartRxThread = new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    int receivedByte = 0;
                    boolean received = false;
                    synchronized (uartRxList) {
                        if (0 < uartRxList.size()) {
                            receivedByte = uartRxList.remove(0);
                            received = true;
                        } else {
                            try {
                                uartRxList.wait();
                            } catch (InterruptedException ex) {
                            }
                        }
                    }
                    if (received) {
                        // Bytes are taken one per pass in arrival order and given to the codec one
                        // at a time; processReceivedPacket ignores a null result.
                        byte[] decode = codec.decode((byte) receivedByte);
                        processReceivedPacket(decode);
                    }
                }
            }
        };
        uartRxThread.start();
    }

    private void firePutAudioSamples(float[] samples) {
        // counter restarts at each buffer, so with DIV 2 the samples at indexes 1, 3, 5 of every
        // buffer are demodulated; a 5-sample buffer gives indexes 1 and 3, and an odd length
        // shifts the phase between buffers.
        long counter = 0;
        for (float sample : samples) {
            counter++;
            // only every DIV-th sample goes to the demodulator
            if (counter % DIV == 0) {
                byte[] demod = afskDemodulator.demodulate(sample);
                // Demodulated bytes are decoded at once, with the same null handling as the UART
                // path.
                if (demod != null) {
                    byte[] decode = codec.decode(demod);
                    processReceivedPacket(decode);
                }
            }
        }
        // Observers get the whole undecimated buffer after demodulation.
        for (AudioObserverInterface observer : audioObservers) {
            observer.putAudioSamples(samples);
        }
    }

    private void fireSetSampleRate(AudioFormat af) {
        for (AudioObserverInterface observer : audioObservers) {
            observer.setSampleRate((int) af.getSampleRate());
        }
    }

    private void processReceivedPacket(byte[] decode) {
        if (decode != null) {
            Soltavik_GeneralTCTMPacket packet = new Soltavik_GeneralTCTMPacket(decode);
            // The receive time is the wall-clock time when decoding finished, not when the samples
            // or bytes arrived.
            packet.setReceivedTime(new Timestamp(new Date().getTime()));
            displayPacket(packet);
        }
    }

    private void displayPacket(Soltavik_GeneralTCTMPacket packet) {
        for (SatellitePacketDisplayInterface display : displayInterfaces) {
            display.displayPacket(packet);
        }
        // Logging follows the displays and also covers packets given to feedWithPacket, which skip
        // decoding.
        PacketLogger.log(packet, fromAudioSource);
    }

    private void createTxThread() {
        txThread = new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    Soltavik_GeneralTCTMPacket packet = null;
                    synchronized (txList) {
                        if (txList.size() > 0) {
                            packet = txList.remove(0);
                        } else {
                            try {
                                txList.wait();
                            } catch (InterruptedException ex) {
                            }
                        }
                    }
                    if (packet != null) {
                        if (elnoZo != null) {
                            // Coded bytes are also copied to unsigned ints 0..255 for the UART
                            // write.
                            byte[] code = codec.code(packet.getData());
                            int[] codeI = new int[code.length];
                            for (int i = 0; i < code.length; i++) {
                                codeI[i] = code[i] & 0xff;
                            }
                            switch (elnoZo) {
                                case AUDIO:
                                    // Frame layout is preamble, sync word, coded packet, lead-out:
                                    // with the fixed 8, 2 and 2 bytes, a 20-byte coded packet
                                    // gives a 32-byte frame.
                                    byte[] codedPacket = codec.code(packet.getData());
                                    byte[] rawPacket = new byte[SI4432_preamble.length + SI4432_syncWord.length + codedPacket.length + SI4432_leadOut.length];
                                    System.arraycopy(SI4432_preamble, 0, rawPacket, 0, SI4432_preamble.length);
                                    System.arraycopy(SI4432_syncWord, 0, rawPacket, SI4432_preamble.length, SI4432_syncWord.length);
                                    System.arraycopy(codedPacket, 0, rawPacket, SI4432_preamble.length + SI4432_syncWord.length, codedPacket.length);
                                    System.arraycopy(SI4432_leadOut, 0, rawPacket, SI4432_preamble.length + SI4432_syncWord.length + codedPacket.length, SI4432_leadOut.length);
                                    float[] samplesToPlay;
                                    // Any modulation other than GFSK falls back to AFSK.
                                    switch (ModulationType) {
                                        case AFSK:
                                            samplesToPlay = afskModulator.modulate(rawPacket);
                                            break;
                                        case GFSK:
                                            samplesToPlay = gfskModulator.modulate(rawPacket);
                                            break;
                                        default:
                                            samplesToPlay = afskModulator.modulate(rawPacket);
                                            break;
                                    }
                                    // The modulated samples go to the audio driver on this thread,
                                    // so the next packet waits until this call returns.
                                    audioDriver.writeToAudioOutput(samplesToPlay);
                                    break;
                                case SERIAL_PORT:
                                    try {
                                        uartDriver.write(codeI);
                                        // An interrupt during the sleep ends the pause early,
                                        // after which the loop checks isRunning.
                                        Thread.sleep(OBC_DELAY);
                                    } catch (InterruptedException ex) {
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        };
        txThread.start();
    }

    @Override
    public void addUartByte(Integer receivedByte) {
        synchronized (uartRxList) {
            uartRxList.add(receivedByte);
            uartRxList.notifyAll();
        }
    }

    @Override
    public void addAudioSamples(float[] receivedFloatArray) {
        synchronized (audioRxList) {
            audioRxList.add(receivedFloatArray);
            audioRxList.notifyAll();
        }
    }

    @Override
    public void addEthernetPacket(Object packet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void openAudioDemodulator(AudioFormat af) {
        // Used when samples come from elsewhere: builds the demodulator the same way as openAudio
        // without opening the audio driver.
        AudioFormat inputAF = new AudioFormat(
                af.getEncoding(),
                af.getSampleRate() / DIV,
                af.getSampleSizeInBits(),
                af.getChannels(),
                af.getFrameSize(),
                af.getFrameRate(),
                af.isBigEndian());
        afskDemodulator = new AFSKDemodulator(inputAF, DEFAULT_BAUD_RATE, DEFAULT_F0, DEFAULT_F1, 64);
        fireSetSampleRate(af);
    }

    @Override
    public void feedAudioDemodulator(float[] samples) {
        // Runs demodulation on the caller's thread, bypassing audioRxList and the receive thread.
        firePutAudioSamples(samples);
    }

    @Override
    public void closeAudioDemodulator() {
        // openAudioDemodulator must be called again before samples are fed after this.
        afskDemodulator = null;
    }

    @Override
    public int getSampleRate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getLowFrequency() {
        return DEFAULT_F0;
    }

    @Override
    public int getHighFrequency() {
        return DEFAULT_F1;
    }

    @Override
    public void registerAudioObserver(AudioObserverInterface observer) {
        // Observers receive every buffer in firePutAudioSamples and the sample rate whenever a
        // demodulator is opened.
        audioObservers.add(observer);
    }

    @Override
    public void feedWithPacket(Soltavik_GeneralTCTMPacket packet) {
        displayPacket(packet);
    }

    @Override
    public void setBaud(int baud) {
        // Applies only to the current demodulator; a later open builds a new one with
        // DEFAULT_BAUD_RATE, and a call with none open is ignored.
        if (afskDemodulator != null) {
            afskDemodulator.changeBaud(baud);
        }
    }
}
