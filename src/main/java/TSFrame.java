/*
 * Shows one labelled text field per option and hands the user's answer to another thread through a
 * SynchronousQueue. The fields start from cLg and cR for the log file and destination, and
 * otherwise from AppProp. OK writes every trimmed field back into AppProp and puts a token list
 * laid out as TSUtil.main reads its arguments, while Cancel or closing the window puts an empty
 * list. The Dne flag lets only the first of these answers through.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.SynchronousQueue;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
*******************************************************************************
 *   the dialog of TSUtilDlg: one labelled field per option, kept in AppProp;
 *   OK hands the tokens of TSUtil through the queue, Cancel or closing the
 *   window an empty list
*******************************************************************************
*/

class TSFrame extends JFrame
{
   /**
    * Preset log file and destination; when null, these two fields read AppProp like the others.
    */
   static String cLg;
   static String cR;
   static Properties AppProp;

   /** AppProp key (from [2] on the option keyword) and label; [0] log file, [1] destination */
   private static final String[][] Fld = {
      {"LogFile", "Log file"},
      {"Dest", "Destination folder"},
      {"System", "Simulator folder"},
      {"Route", "Route name"},
      {"Source", "Source route folder (merged)"},
      {"Shift", "Shift by tiles (dx dz)"},
      {"Height", "Height change (metres)"},
      {"Tiles", "Elevation of new tiles"},
      {"Rules", "Object rules file"}};

   private final SynchronousQueue<ArrayList> Q;
   private final JTextField[] Txt = new JTextField[Fld.length];
   /**
    * Set by the first answer, so later clicks or a close event put nothing more on the queue.
    */
   private boolean Dne;

   TSFrame (SynchronousQueue<ArrayList> q)
   {
      super ("TSUtil");
      Q = q;
      final JPanel p = new JPanel (new GridBagLayout ());
      final GridBagConstraints c = new GridBagConstraints ();
      c.insets = new Insets (4, 6, 4, 6);
      c.anchor = GridBagConstraints.WEST;
      for (int i = 0; i < Fld.length; i++)
      {
         String v = i == 0 ? cLg : i == 1 ? cR : null;
         if (v == null)    v = AppProp.getProperty (Fld[i][0], "");
         Txt[i] = new JTextField (v, 40);
         Txt[i].setName (Fld[i][0]);
         c.gridy = i;
         c.gridx = 0;
         p.add (new JLabel (Fld[i][1]), c);
         c.gridx = 1;
         p.add (Txt[i], c);
      }
      final JButton ok = new JButton ("OK"), cn = new JButton ("Cancel");
      ok.addActionListener (e -> hnd (true));
      cn.addActionListener (e -> hnd (false));
      final JPanel b = new JPanel (new FlowLayout (FlowLayout.RIGHT));
      b.add (ok);
      b.add (cn);
      add (p, BorderLayout.CENTER);
      add (b, BorderLayout.SOUTH);
      getRootPane ().setDefaultButton (ok);
      // The window is not disposed on close; windowClosing answers with an empty list instead, so
      // a thread waiting on Q still gets an answer.
      setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
      addWindowListener (new WindowAdapter ()
      {
         @Override
         public void windowClosing (WindowEvent e)
         {
            hnd (false);
         }
      });
   }

   /** hands on the tokens (OK) or an empty list, once */
   private void hnd (boolean ok)
   {
      if (Dne)    return;
      Dne = true;
      final ArrayList<String> l = new ArrayList<String> ();
      if (ok)
      {
         l.add ("" + TSUtilDlg.Dbg);
         for (int i = 0; i < Fld.length; i++)
         {
            final String v = Txt[i].getText ().trim ();
            AppProp.setProperty (Fld[i][0], v);
            // Log file and destination are positional tokens, and an empty field becomes "+",
            // which TSUtil.run reads as no log file or no destination. Later fields become
            // options, e.g. Route ( "My Route" ), with the value quoted by modStr.
            if (i < 2)                   l.add (v.length () == 0 ? "+" : v);
            else if (v.length () > 0)    l.add (Fld[i][0] + " ( " + TSUtil.modStr (v) + " )");
         }
      }
      // put waits until the reading thread takes the list; after an interrupt the list is not
      // handed on.
      try { Q.put (l); }
      catch (InterruptedException e) { }
   }
}
