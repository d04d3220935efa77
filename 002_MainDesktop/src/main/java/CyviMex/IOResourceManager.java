/*
 * Discovers the machine's local I/O resources when loaded: audio capture and playback devices,
 * active network interfaces and communication ports. initialize creates empty per-category lists
 * and a map keyed by numeric id, then runs the four enumerators. Each enumerator wraps a found
 * device in a Resource, appends it to its category list and stores it in the map under the next
 * id. The getters expose the category lists themselves, so callers see the same lists that
 * shutdown later empties.
 */
package CyviMex;

import Application.LoadableComponentInterface;

import gnu.io.CommPortIdentifier;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.ComPortResource;
import mhk.systemresources.EthernetResource;
import mhk.systemresources.Resource;

public class IOResourceManager implements LoadableComponentInterface {
   
    /**
     * Static, so numbering is shared by every instance and continues across repeated initialize
     * calls; shutdown does not reset it. It advances only when a resource is actually kept, so the
     * ids from one run form an unbroken sequence.
     */
    private static int localID = 0;
    private Map<Integer, Resource> localResources;
    private List<IOResourceDisplayInterface> displayList;
    
    private List<ComPortResource> localSerialPorts;
    private List<EthernetResource> localEthernetPorts;
    private List<AudioInputResource> localSoundInputPorts;
    private List<AudioOutputResource> localSoundOutputPorts;
    
    private static final float DEFAULT_SAMPLE_RATE = 44100.0f;
    private static final int DEFAULT_SAMPLE_SIZE_IN_BITS = 16;
    private static final int DEFAULT_CHANNELS = 1;
    private static final boolean DEFAULT_SIGNED = true;
    private static final boolean DEFAULT_BIG_ENDIAN = true;
    /**
     * Candidate rates probed against every mixer; only the rates a mixer accepts are recorded on
     * its resource.
     */
    private static final float[] sampleRates = new float[]{43750.0f, 32000.0f, 44100.0f, 48000.0f, 56000.0f, 88000.0f, 96000.0f, 172000.0f, 192000.0f};
    
    /**
     * Name of the loadable component.
     * 
     * @return name of the component
     */
    @Override
    public String getLoadingComponentsName() {
        return "Local Resources Discovered.";
    }
    
    @Override
    public List<LoadableComponentInterface> initialize() {
        
        displayList = new ArrayList<IOResourceDisplayInterface>();
        localResources = new HashMap<Integer, Resource>();
        
        // Each category list is an anonymous subclass whose toString returns a readable category
        // label instead of the list contents.
        localSerialPorts = new ArrayList<ComPortResource>(){
                            @Override
                            public String toString() {
                                return "Serial (COM) Ports";
                            }
                        };
        localEthernetPorts = new ArrayList<EthernetResource>(){
                            @Override
                            public String toString() {
                                return "Network Interfaces";
                            }
                        };
        localSoundInputPorts = new ArrayList<AudioInputResource>(){
                            @Override
                            public String toString() {
                                return "Audio Recording Devices";
                            }
                        };
        localSoundOutputPorts = new ArrayList<AudioOutputResource>(){
                            @Override
                            public String toString() {
                                return "Audio Playback Devices";
                            }
                        };
        // Order sets ids: audio inputs first, then outputs, then network interfaces, then serial
        // ports.
        EnumerateAudioInputs();
        EnumerateAudioOutputs();
        EnumerateEthernetPorts();
        EnumerateSerialPorts();
        
        return null;
    }
    
    @Override
    public void shutdown() {
        // Empties the map and the category lists in place, so lists previously returned by the
        // getters become empty too.
        localResources.clear();
        localSerialPorts.clear();
        localEthernetPorts.clear();
        localSoundInputPorts.clear();
        localSoundOutputPorts.clear();
    }
    
    @Override
    public String toString(){
        return "Resource Manager";
    }
    
    /**
     * Returns the lists of all local resources.
     */
    
    public List<AudioInputResource> getAudioInputList(){
        return localSoundInputPorts;
    }
    
    public List<AudioOutputResource> getAudioOutputList(){
        return localSoundOutputPorts;
    }
    
    public List<EthernetResource> getEthernetList(){
        return localEthernetPorts;
    }
    
    public List<ComPortResource> getSerialPortList(){
        return localSerialPorts;
    }
    
    /**
     * Adds available audio input devices to the local port list. Found devices 
     * are listed with the supported (common, default) sample rates.
     */
    private void EnumerateAudioInputs(){
        
        // Only the sample size, channel count and byte order of this format are reused below; its
        // own rate is replaced by each candidate rate.
        AudioFormat af = new AudioFormat(DEFAULT_SAMPLE_RATE, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
        DataLine.Info lineInfo;
        AudioFormat AF;
        Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        
        for (Mixer.Info mixer : mixerInfo){
            
            AudioInputResource air = new AudioInputResource(localID, mixer);
            
            for (float sr : sampleRates) {
                AF = new AudioFormat(sr, af.getSampleSizeInBits(), af.getChannels(), DEFAULT_SIGNED, af.isBigEndian());
                // A TargetDataLine query asks whether the mixer can capture audio in that format.
                lineInfo = new DataLine.Info(TargetDataLine.class, AF);
                if (AudioSystem.getMixer(mixer).isLineSupported(lineInfo)){
                    air.addSampleRate(sr);
                }
            }
            
            // Mixers that support none of the rates are skipped and do not consume an id. A mixer
            // can therefore appear as an input, an output, both with different ids, or not at all.
            // Example: mixer A (capture only) and mixer B (capture and playback) give inputs A=0
            // and B=1, then output B=2.
            if (!air.getSampleRateList().isEmpty()){
                localSoundInputPorts.add(air);
                localResources.put(localID++, air);
            }
        }
    }
    
    /**
     * Adds available audio output devices to the local port list. Found devices 
     * are listed with the supported (common, default) sample rates.
     */
    private void EnumerateAudioOutputs(){
        
        AudioFormat af = new AudioFormat(DEFAULT_SAMPLE_RATE, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
        DataLine.Info lineInfo;
        AudioFormat AF;
        Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        
        for (Mixer.Info mixer : mixerInfo){
            
            AudioOutputResource aor = new AudioOutputResource(localID, mixer);
            
            for (float sr : sampleRates) {
                AF = new AudioFormat(sr, af.getSampleSizeInBits(), af.getChannels(), DEFAULT_SIGNED, af.isBigEndian());
                // SourceDataLine is the playback side, so this asks whether the mixer can play
                // audio in that format.
                lineInfo = new DataLine.Info(SourceDataLine.class, AF);
                if (AudioSystem.getMixer(mixer).isLineSupported(lineInfo)){
                    aor.addSampleRate(sr);
                }
            }
            
            if (!aor.getSampleRateList().isEmpty()){
                localSoundOutputPorts.add(aor);
                localResources.put(localID++, aor);
            }
        }
    }
    
    private void EnumerateEthernetPorts(){
        // A SocketException, whether from listing the interfaces or from checking one of them,
        // ends enumeration and keeps the interfaces already added.
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netint : Collections.list(nets)){
                // Interfaces that are down, and virtual subinterfaces, are left out.
                if (netint.isUp() && !netint.isVirtual()){
                    EthernetResource res = new EthernetResource(localID, netint);
                    localEthernetPorts.add(res);
                    localResources.put(localID++, res);
                }
            }
        } catch (SocketException ex) {}
    }
    
    private void EnumerateSerialPorts(){
        Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();
        
        // Every identifier the gnu.io library reports is kept, with no filter on port type.
        for (CommPortIdentifier portIdentifier : Collections.list(portEnum)) {
            ComPortResource res = new ComPortResource(localID, portIdentifier);
            localSerialPorts.add(res);
            localResources.put(localID++, res);
        }
    }
    
    public void printLocalList(){
        Collection<Resource> values = localResources.values();
        Iterator<Resource> itr = values.iterator();
        Resource next;
        while(itr.hasNext()) {
            next = itr.next();
        }
    }
}
