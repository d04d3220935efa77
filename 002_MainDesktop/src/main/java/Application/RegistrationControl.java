/*
 * Makes sure a contact email is known before the application loads. It reads the first line of a
 * registration file next to the program's code location and, if that line is a valid address,
 * stores it in PacketLogger.EmailAddress. When the file is missing, or a check is forced, it shows
 * a RegistrationForm instead. formDone writes the address (or "none") back to the file and
 * releases the latch that the unforced check waits on.
 */
package Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.security.CodeSource;
import java.util.concurrent.CountDownLatch;

import mhk.logging.PacketLogger;

public class RegistrationControl {
    private static String RegistrationFileName = "registration.txt";
    private String jarDir;
    private RegistrationForm form;
    /**
     * Count of one: a single formDone call releases the waiting check, and later calls have no
     * further effect.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    
    public void checkRegistration(boolean force){
        try{
            CodeSource codeSource = RegistrationControl.class.getProtectionDomain().getCodeSource();
            File jarFile = new File(codeSource.getLocation().toURI().getPath());
            // jarDir is set before the forced branch, so formDone can still write the file when
            // the read is skipped.
            jarDir = jarFile.getParentFile().getPath();
            
            if (force) throw new FileNotFoundException();
            
            File registrationFile = new File(jarDir, RegistrationFileName);
            FileInputStream fstream = new FileInputStream(registrationFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            
            String readLine = br.readLine();
            if (RegistrationForm.isValidEmailAddress(readLine)){
                PacketLogger.EmailAddress = readLine;
            }
            in.close();
            
        }catch (FileNotFoundException e){
            form = new RegistrationForm(this);
            form.setVisible(true);
            try{
                // A forced check returns at once and leaves the form open without blocking the
                // caller.
                if (!force) latch.await();
            }catch (InterruptedException ex) {}
        }catch (Exception e){
            // Do nothing
        }
    }
    
    public void formDone(){
        try{
            File registrationFile = new File(jarDir, RegistrationFileName);
            registrationFile.createNewFile();
            FileWriter fstream = new FileWriter(registrationFile);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(PacketLogger.EmailAddress == null ? "none" : PacketLogger.EmailAddress);
            out.close();
        }catch (Exception e){
            // Do nothing
        }
        
        latch.countDown();
    }
}
