/*
 * Each test starts this class's main in a separate JVM, which hooks AWT window events, starts
 * TSUtilDlg.main with "0", "+" and an output folder, and, once the dialog window opens, fills the
 * System and Route fields and then presses the named button or sends a window-closing event. The
 * parent waits up to 60 seconds, then checks the exit code and the output folder: OK must exit
 * with 0 and write Demo.trk, while Cancel and Close must exit with 4 and leave the folder empty.
 * Both tests are skipped without a display.
 */
import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** the dialog start: TSUtilDlg in a subprocess, driven by main below (needs a display, e.g. xvfb-run) */
public class TSUtilDlgTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder ();

   /** runs TSUtilDlg 0 + dst, fills the dialog and presses a[0] (OK, Cancel) or closes it (Close) */
   public static void main (String[] a)
   {
      // The listener sees every window event because of WINDOW_EVENT_MASK; only WINDOW_OPENED
      // acts, so the fields are filled once the dialog exists.
      Toolkit.getDefaultToolkit ().addAWTEventListener (e ->
      {
         final Window w = (Window) e.getSource ();
         if (e.getID () != WindowEvent.WINDOW_OPENED)   return;
         ((JTextField) fnd (w, "System")).setText ("stubs/sim");
         ((JTextField) fnd (w, "Route")).setText ("Demo");
         // Close sends WINDOW_CLOSING, the same event a user's close button produces, instead of
         // pressing a button.
         if (a[0].equals ("Close"))   w.dispatchEvent (new WindowEvent (w, WindowEvent.WINDOW_CLOSING));
         else                          ((AbstractButton) fnd (w, a[0])).doClick ();
      }, AWTEvent.WINDOW_EVENT_MASK);
      TSUtilDlg.main (new String[] {"0", "+", a[1]});
   }

   /**
    * A depth-first search returns the first component whose name, or whose button text, equals n,
    * and null if there is none.
    */
   private static Component fnd (Container c, String n)
   {
      for (Component k : c.getComponents ())
      {
         if (n.equals (k.getName ()) || k instanceof AbstractButton && n.equals (((AbstractButton) k).getText ()))
            return k;
         final Component r = k instanceof Container ? fnd ((Container) k, n) : null;
         if (r != null)   return r;
      }
      return null;
   }

   private int run (String b, File dst) throws Exception
   {
      // The classpath is made of target folders relative to the working directory, so the tests
      // must run from the project root; inheritIO shows the child's output.
      final Process p = new ProcessBuilder (System.getProperty ("java.home") + "/bin/java", "-cp",
         "target/classes" + File.pathSeparator + "target/test-classes", "TSUtilDlgTest", b, dst.getPath ())
         .inheritIO ().start ();
      // waitFor returns false after 60 s; the process is killed first so that a hung dialog does
      // not outlive the test, and only then does the assert fail.
      final boolean e = p.waitFor (60, TimeUnit.SECONDS);
      p.destroyForcibly ();
      assertTrue (b + " hangs", e);
      return p.exitValue ();
   }

   @Test
   public void okRunsRoute () throws Exception
   {
      assumeFalse (GraphicsEnvironment.isHeadless ());
      final File dst = tmp.newFolder ();
      assertEquals (0, run ("OK", dst));
      assertTrue (new File (dst, "Demo.trk").isFile ());
   }

   @Test
   public void cancelAndClose () throws Exception
   {
      assumeFalse (GraphicsEnvironment.isHeadless ());
      for (String b : new String[] {"Cancel", "Close"})
      {
         final File dst = tmp.newFolder ();
         assertEquals (b, 4, run (b, dst));
         assertEquals (b, 0, dst.list ().length);
      }
   }
}
