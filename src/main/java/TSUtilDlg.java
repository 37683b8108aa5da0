import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.SynchronousQueue;

/*** Lokale Klasse mit globalen Daten **********************/
class TSUtilDlg implements Serializable {
/** Beschreibung der Klasse **/
 protected static final String IdStr = " 3.4.03 11.05.2009";
 static  protected int Dbg;        // Debuglevel, 0=kein Debug-Output

  protected TSUtilDlg() {
     super();
  }   // TSUtilDlg() *******************************************************/

/*****    MAIN    *********************************************************/
   // * @param args Kommandozeilenargumente (Debuglevel, LoggName, OutputName)
   // *              0: Debuglevel:  0=kein Debug-Output, sonst eine Ziffer 1-6
   // *              1: LoggFileName:  Falls vorhanden und nicht "+": Dateiname
   // *              2: OutputFileName: Falls vorhanden: Verzeichnisname
   // */
  public static final void main(final String[] args)
  {
    // check Version
    String cVers = TSLogg.getKey("Version");
    if (!cVers.equals("3.6.04"))
     {  if (cVers.indexOf("****")>=0) cVers="?.?.??";
        TSLogg.Print("Msg999", new String[]{"3.6.04", cVers});
        System.out.println();
     }

    ArrayList<String> inpV; 

    // Kommandozeilenargumente kopieren
    Dbg = 0;                   // erst mal kein Debuging
    if (args.length > 0)
    { TSBuf Buf = new TSBuf(args[0]);
      if (Buf.length() != 0)   // Token von anderem Mist trennen (Kommentar darf dahinter sein)
      { if (Buf.length() > 1) TSLogg.Print("TSDlg910", new String[]{Buf.getLne(0)});
        // Only a leading digit 0-6 is accepted; any other character gives -1, which is reported
        // and then clamped to 0 below.
        Dbg = "0123456".indexOf(Buf.charAt(false));
        if (Dbg < 0) TSLogg.Print("TSDlg911", new String[]{Buf.getLne(0)});
        Dbg = Math.max(0, Dbg);
      }
    }
    TSFrame.cLg = null;
    // A second argument of "+" means no log file, so a later third argument can still name the
    // output directory.
    if (args.length > 1 && !args[1].equals("+"))
    { File myF = new File(args[1]);
      if (myF.isDirectory()) TSLogg.Print("TSDlg921", new String[]{myF.getAbsolutePath()});
      else
      { TSFrame.cLg = myF.getAbsolutePath();
        // The log file itself need not exist, but its parent must be an existing directory,
        // otherwise cLg is reset to null.
        myF = myF.getAbsoluteFile().getParentFile();
        if (!myF.exists())
        { TSLogg.Print("TSDlg922", new String[]{myF.getAbsolutePath()});
          TSFrame.cLg = null;
        }
        else if (!myF.isDirectory())
        { TSLogg.Print("TSDlg923", new String[]{myF.getAbsolutePath()});
          TSFrame.cLg = null;
        }
      }
    }
    TSFrame.cR = null;
    if (args.length > 2)
    { File myF = new File(args[2]);
      if (!myF.exists()) { TSLogg.Print("TSDlg931", new String[]{myF.getAbsolutePath()});  }
      else if (!myF.isDirectory()) { TSLogg.Print("TSDlg932", new String[]{myF.getAbsolutePath()});  }
      else TSFrame.cR = myF.getAbsolutePath();
    }
    TSFrame.AppProp = new Properties();
    // APPDATA is unset outside Windows; then settings are neither loaded nor saved, and the null
    // parent in the File below is never used.
    final String AppDir = System.getenv("APPDATA");  // Wird nur unter Windows gesetzt
    final File PropFle = new File(AppDir,"TsUtilDlg.xml");

    // Gespeicherte Einstellungen laden
    if (AppDir!=null)
    { try (BufferedInputStream PropIn = new BufferedInputStream(new FileInputStream(PropFle)))
      { // A missing or unreadable settings file is ignored and the dialog starts with empty
        // properties.
        TSFrame.AppProp.loadFromXML(PropIn);
      }
      catch (FileNotFoundException e) { /* nix tun */ }
      catch (IOException e) { /* nix tun */ }
    }

    // Produktiver Teil, zeige den GUI-Dialog
    SynchronousQueue<ArrayList>MainExchngBox = new SynchronousQueue<ArrayList>();
    TSFrame MainFrm = new TSFrame(MainExchngBox);
    MainFrm.pack();
    // Centres the packed frame: screen size minus frame size, halved, e.g. 1280-400=880 gives
    // x=440.
    Dimension ScrDim = MainFrm.getToolkit().getScreenSize();
    ScrDim.width -= MainFrm.getWidth();
    ScrDim.height -= MainFrm.getHeight();
    MainFrm.setLocation(ScrDim.width / 2, ScrDim.height / 2);
    MainFrm.setVisible(true);
    // Blocks the main thread until the frame hands over a list through the SynchronousQueue; an
    // interrupt is treated like a null hand-over.
    try { inpV = MainExchngBox.take(); }  // Auf Übergabe durch Button warten
    catch (InterruptedException e)  // Doof kaggelaufe
    { inpV=null;
    }
    MainFrm.setVisible(false);
    MainFrm.dispose();
    // Exit code 5 means interrupted, 4 below means the user confirmed without choosing anything;
    // settings are saved only after both checks pass.
    if (inpV == null)  // Doof kaggelaufe
    { System.exit(5);   // Interrupted //
    }
    if (inpV.isEmpty())  // User hat nix ausgewählt
    { System.exit(4);
    }

    // Saver, der Dialog wurde ganz brav OK verlassen
    if (AppDir!=null)
    { try (BufferedOutputStream PropOut = new BufferedOutputStream(new FileOutputStream(PropFle)))
      { TSFrame.AppProp.storeToXML(PropOut, TSLogg.getMsg("TSDlg099","3.6.04",""));
      }
      catch (IOException e) { /* nix tun */ }
    } ;

    String[] inpA = inpV.toArray(new String[0]);
    System.out.println();
    // Debuging

    if (Dbg>1)
     {  final Iterator<String> myIt  = inpV.iterator();
        System.out.println("Erzeugte Daten:");
        while (myIt.hasNext()) System.out.println("Token= '"+myIt.next()+'\'');
     } ;
    // Debug levels 5 and 6 stop after printing the generated tokens, so TSUtil is never run.
    if (Dbg>4) System.exit(0);

    // Aufruf von TSUtil mit den erzeugten Daten
    TSUtil.main(inpA);
    System.out.println();
  }   // main **************************************************************/
}   // von TSUtilDlg ****************************************************/
// Ende TSUtilDlg.java *******************************************************;
